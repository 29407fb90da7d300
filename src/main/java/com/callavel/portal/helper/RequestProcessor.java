/*
 * Applies per-request settings from Configuration and runs named validation rules. It sets
 * no-cache headers and the request and response charset, chooses a session locale once per
 * session, and collects ValidationError results.
 */
package com.callavel.portal.helper;

import com.callavel.portal.SystemKeys;
import com.callavel.portal.validator.ValidationError;
import com.callavel.portal.validator.Validator;
import com.callavel.portal.validator.ValidatorStore;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Helper - 请求处理（公用模块）
 * <p>
 * 和请求与响应相关的应用信息设置<br>
 * 
 */
public final class RequestProcessor {
    
    /**
     * 请求阶段处理 - 不使用缓存
     * 
     * @param response
     *            - 响应对象 HttpServletResponse
     */
    public static void processNoCache(HttpServletResponse response) {
        if (Configuration.isNoCache()) {
            response.setHeader("Pragma", "No-cache");
            response.setHeader("Cache-Control", "no-cache,no-store,max-age=0");
            // An Expires value of 1 ms after the epoch is a date long past, so clients treat the
            // response as already stale.
            response.setDateHeader("Expires", 1);
        }
    }
    
    /**
     * 请求阶段处理 - 字符集
     * <p>
     * 设置请求和响应对象关于字符集设置
     * 
     * @param request
     *            - HttpServletRequest
     * @param response
     *            - HttpServletResponse
     * @throws UnsupportedEncodingException
     *             - 编码错误
     */
    public static void processCharset(HttpServletRequest request, HttpServletResponse response)
            throws UnsupportedEncodingException {
        // Nothing is set when no charset is configured; after processConfiguration the default is
        // UTF-8, giving text/html;charset=UTF-8.
        if (Configuration.getCharset() != null) {
            request.setCharacterEncoding(Configuration.getCharset());
            response.setCharacterEncoding(Configuration.getCharset());
            response.setContentType("text/html;charset=" + Configuration.getCharset());
        }
    }
    
    /**
     * 请求阶段处理 - 语言区域
     * <p>
     * 设置查询语言<br>
     * 
     * @param request
     *            - 请求对象 HttpServletRequest
     */
    public static void processLocale(HttpServletRequest request) {
        // The locale is chosen only while the session has none, so a locale parameter on a later
        // request does not change it; otherwise SessionHelper.setLocale would overwrite it.
        if ((request.getSession(true).getAttribute(SystemKeys.KEY_SES_LOCALE) == null)) {
            if (request.getParameter(SystemKeys.KEY_REQ_LOCALE) != null) { // 以请求参数为准
                SessionHelper.setLocale(request, request.getParameter(SystemKeys.KEY_REQ_LOCALE));
            }
            else if (Configuration.getLocale() != null) { // 以配置为准，在无用户配置的情况下
                SessionHelper.setLocale(request, Configuration.getLocale());
            }
            else if (request.getLocale() != null) {
                SessionHelper.setLocale(request, request.getLocale().toString());
            }
        }
    }
    
    /**
     * 请求阶段处理 - 验证集合
     * <p>
     * 提供验证的验证规则，错误记录集合
     * 
     * @param key
     *            - 验证规则名称
     * @param request
     *            - 请求对象 HttpServletRequest
     * @param errors
     *            - 验证错误集合的对象 List
     */
    public static void validate(String key, HttpServletRequest request, List<ValidationError> errors) {
        // A null list or key does nothing, and an unknown key leaves the list unchanged.
        if (errors == null || key == null)
            return;
        Map<String, Validator> validator = ValidatorStore.get(key);
        if (validator != null) {
            // 逐个执行注册的验证
            Set<String> keys = validator.keySet();
            for (String name : keys) {
                // Each validator checks the whole request and returns null on success; every
                // non-null error is kept, so one request can yield several.
                ValidationError err = validator.get(name).validate(request);
                if (err != null) {
                    errors.add(err);
                }
            }
        }
    }
    
}
