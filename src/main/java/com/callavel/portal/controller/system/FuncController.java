/*
 * Answers the full address of a function page, the servlet context path joined to the url value;
 * for example, context /portal and url /x give {"funcURL":"/portal/x"}.
 */
package com.callavel.portal.controller.system;

import com.alibaba.fastjson.JSONObject;
import com.callavel.portal.annotation.Validate;
import com.callavel.portal.controller.BaseController;
import com.callavel.portal.validator.system.UserValidator;

/**
 * 功能地址
 */
public class FuncController extends BaseController {
    
    /**
     * 回应功能的完整地址 {"funcURL": 上下文路径 + url参数}
     */
    @Validate(UserValidator.class)
    public void index() {
        JSONObject func = new JSONObject();
        func.put("funcURL", request.getContextPath() + p("url"));
        renderData(func.toJSONString());
    }
    
}
