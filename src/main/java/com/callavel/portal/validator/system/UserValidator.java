/*
 * Fails requests whose session SessionHelper does not report as logged in. The error carries a
 * null name key, so getNameKey falls back to its default key. Otherwise null lets the request
 * pass.
 */
package com.callavel.portal.validator.system;

import com.callavel.portal.helper.SessionHelper;
import com.callavel.portal.validator.ValidationError;
import com.callavel.portal.validator.Validator;

import javax.servlet.http.HttpServletRequest;

/**
 * System包下的UserValidator类，用以判断用户是否登陆
 */
public class UserValidator implements Validator {
	
	/**
	 * 重构接口的validate方法
	 * @param request           调用此方法的HTTPServletRequest对象
	 * @return                  包含错误信息的ValidationError类对象或null
	 */
	public ValidationError validate(HttpServletRequest request) {
		if (!SessionHelper.isLogged(request)) {
			return new ValidationError("system.UserValidator.validate.1", null, "portal.res.system.UserValidator.validate.1");
		}

		return null;
	}
}
