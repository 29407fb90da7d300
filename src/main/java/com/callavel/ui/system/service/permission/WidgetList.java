/*
 * Client for the business server's widget-list service: execute posts the executor, execute
 * context, businessID and locale to PATH through NetUtils.post and returns the parsed XML.
 */
package com.callavel.ui.system.service.permission;

import com.callavel.ui.util.NetUtils;

import java.io.IOException;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.NameValuePair;
import org.dom4j.Document;
import org.dom4j.DocumentException;

/**
 * 业务平台服务：执行者可用的部件分类与部件
 */
public class WidgetList {
    
    /**
     * 业务平台路径
     */
    public static final String PATH = "/permission/widgetList";
    
    /**
     * 获取执行者可用的部件分类与部件
     * 
     * @param executor
     *            - 执行者，为空时为执行上下文中的用户
     * @param executeContext
     *            - 执行上下文
     * @param businessID
     *            - 业务标识
     * @param locale
     *            - 语言区域
     * @return 部件分类XML，业务平台未返回200时为 null
     */
    public Document execute(String executor, String executeContext, String businessID, String locale)
            throws HttpException, IOException, DocumentException {
        // NetUtils.post sends null arguments as empty strings; HTTP, I/O and XML parse errors
        // propagate to the caller.
        return NetUtils.post(PATH, new NameValuePair("executor", executor), new NameValuePair("executeContext",
                executeContext), new NameValuePair("businessID", businessID), new NameValuePair("locale", locale));
    }
    
}
