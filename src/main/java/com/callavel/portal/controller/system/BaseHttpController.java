/*
 * Lets business-calling controllers build a Context that reads the businessID value through the
 * controller's own p method and the session locale through SessionHelper.
 */
package com.callavel.portal.controller.system;

import com.callavel.portal.controller.BaseController;
import com.callavel.portal.helper.SessionHelper;

import javax.servlet.http.HttpServletRequest;

/**
 * 调用业务平台的Controller基类
 */
public abstract class BaseHttpController extends BaseController {
    
    /**
     * 获取业务调用的上下文
     * 
     * @return 上下文
     */
    protected Context getContext() {
        // Context is a non-static inner class, so it stores nothing and each getter reads through
        // this controller at the moment it is called.
        return new Context();
    }
    
    /**
     * 业务调用的上下文：业务标识与语言区域
     */
    protected class Context {
        
        /**
         * 请求中的业务标识 businessID，可能为空
         */
        public String getBusinessID() {
            return p("businessID");
        }
        
        /**
         * 会话中的语言区域
         */
        public String getLocale(HttpServletRequest request) {
            return SessionHelper.getLocale(request);
        }
    }
    
}
