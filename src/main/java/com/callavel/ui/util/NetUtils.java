/*
 * Sends form POSTs to the business server and parses its XML replies. post joins the configured
 * server URL with a path, encodes parameters as UTF-8, runs the request through the client that
 * the static httpBean hands out for that URL, and returns a dom4j Document only on HTTP 200.
 * getExecuteContext supplies the logged-in username that callers pass as execute context.
 */
package com.callavel.ui.util;

import com.callavel.portal.bean.system.HttpBean;
import com.callavel.portal.helper.Configuration;
import com.callavel.portal.helper.SessionHelper;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

/**
 * 业务平台调用工具
 */
public final class NetUtils {
    
    /**
     * 业务平台未配置时使用的URL
     */
    private static final String DEFAULT_BUSINESS_SERVER_URL = "http://localhost:8090/business";
    
    /**
     * 每个业务平台URL一个 HttpClient
     */
    private static HttpBean httpBean = new HttpBean();
    
    /**
     * Only static members; instances are not meant to exist.
     */
    private NetUtils() {
    }
    
    /**
     * 获取业务调用的执行上下文：当前登录用户名
     * 
     * @param request
     *            - 请求对象 HttpServletRequest
     * @return 执行上下文
     */
    public static String getExecuteContext(HttpServletRequest request) {
        return SessionHelper.getUsername(request);
    }
    
    /**
     * 向业务平台POST参数，并解析返回的XML
     * 
     * @param path
     *            - 业务路径
     * @param params
     *            - 参数，空值以空串发送
     * @return XML文档，业务平台未返回200时为 null
     */
    public static Document post(String path, NameValuePair... params) throws HttpException, IOException,
            DocumentException {
        String serverURL = Configuration.getBusinessServerURL(DEFAULT_BUSINESS_SERVER_URL);
        PostMethod post = new PostMethod(serverURL + path);
        post.getParams().setContentCharset("UTF-8");
        for (NameValuePair param : params) {
            // A parameter with a null value is still sent, with an empty value.
            post.addParameter(param.getName(), param.getValue() == null ? "" : param.getValue());
        }
        try {
            // httpBean is static and shared by every call and thread; on any status other than 200
            // the body is never read.
            if (httpBean.getClient(serverURL).executeMethod(post) != HttpStatus.SC_OK) {
                return null;
            }
            // Parsing happens inside try, before the finally block releases the connection and
            // with it the response stream.
            return new SAXReader().read(post.getResponseBodyAsStream());
        }
        finally {
            // Runs on success, on the null path and when parsing throws.
            post.releaseConnection();
        }
    }
    
}
