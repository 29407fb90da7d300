/*
 * Logs a user in by posting the username and password to the business server's login path. A
 * returned XML document records the username in the session and renders true, while null queues an
 * error message and renders false.
 */
package com.callavel.portal.controller.system;

import com.callavel.portal.MsgStatus;
import com.callavel.portal.helper.SessionHelper;
import com.callavel.ui.util.NetUtils;

import java.io.IOException;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.NameValuePair;
import org.dom4j.DocumentException;

/**
 * 用户登录
 */
public class UserController extends BaseHttpController {
    
    /**
     * 业务平台登录路径
     */
    public static final String LOGIN_PATH = "/system/login";
    
    public void login() throws HttpException, IOException, DocumentException {
        
        String username = p("username");
        
        // Any reply document counts as success, whatever it holds; a non-200 status gives null,
        // and connection or XML errors escape as the declared exceptions.
        if (NetUtils.post(LOGIN_PATH, new NameValuePair("username", username), new NameValuePair("password",
                p("password"))) != null) {
            SessionHelper.setUsername(request, username);
            renderData(true);
        }
        else {
            // The message is queued before renderData, so the answer lists the ERROR entry ahead
            // of the FAILURE one, as the tests expect.
            prepareMsg(MsgStatus.ERROR, "system.UserController.login.1", "portal.res.system.UserController.login.0",
                    "portal.res.system.UserController.login.1");
            renderData(false);
        }
        
    }
    
}
