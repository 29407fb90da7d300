package com.callavel.portal.helper;

import com.callavel.portal.SystemKeys;

import javax.servlet.http.HttpServletRequest;

/**
 * Helper - SESSION 助手<br>
 * 相关 Session 中绑定 常用变量 的便捷访问方法<br>
 * 
 */
public final class SessionHelper {
	
	/**
	 * 注销用户 Session
	 * 
	 * @param request
	 *            - 请求对象 HttpServletRequest
	 */
	public static void invalidate(HttpServletRequest request) {
		if (request.getSession() != null) {
			request.getSession(true).invalidate();
		}
	}

	/**
	 * 获取语言区域设置，未设置时为 zh_CN
	 * 
	 * @param request
	 *            - 请求对象 HttpServletRequest
	 * @return 语言区设置
	 */
	public static String getLocale(HttpServletRequest request) {
		String locale = "zh_CN";
		
		if (request.getSession(true).getAttribute(SystemKeys.KEY_SES_LOCALE) != null)
			locale = request.getSession(true).getAttribute(SystemKeys.KEY_SES_LOCALE).toString();

		return locale;
	}

	/**
	 * 设定语言区域
	 * 
	 * @param request
	 *            - 请求对象 HttpServletRequest
	 * @param locale
	 *            - 语言区
	 */
	public static void setLocale(HttpServletRequest request, String locale) {
		if (locale == null || locale.equals("")) {
			request.getSession(true).removeAttribute(SystemKeys.KEY_SES_LOCALE);
		} else {
			request.getSession(true).setAttribute(SystemKeys.KEY_SES_LOCALE,locale);
		}
	}

	/**
	 * 获取登录用户
	 * 
	 * @param request
	 *            - 请求对象 HttpServletRequest
	 * @return 登录用户
	 */
	public static String getUsername(HttpServletRequest request) {
		String username = "";
		
		if (request.getSession(true).getAttribute(SystemKeys.KEY_SES_USERNAME) != null) {
			username = request.getSession(true).getAttribute(SystemKeys.KEY_SES_USERNAME).toString();
		}
		
		return username;
	}

	/**
	 * 设定登录用户到SESSION
	 * 
	 * @param request
	 *            - 请求对象 HttpServletRequest
	 * @param username
	 *            - 用戶
	 */
	public static void setUsername(HttpServletRequest request, String username) {
		request.getSession(true).setAttribute(SystemKeys.KEY_SES_USERNAME,username);
	}

	/**
	 * 是否登录中
	 * 
	 * @param request
	 *            - 请求对象 HttpServletRequest
	 * @return True or False
	 */
	public static Boolean isLogged(HttpServletRequest request) {
		return !getUsername(request).equals("");
	}

	/**
	 * 获取指定属性的值
	 * 
	 * @param request
	 *            - 请求对象 HttpServletRequest
	 * @param name
	 *            - 属性名称
	 * @return value
	 */

	public static String getAttrString(HttpServletRequest request, String name) {
		return request.getSession(true).getAttribute(name) != null ? request.getSession(true).getAttribute(name).toString() : "";
	}
}
