/*
 * Base class for controllers. setDependency must run first: it stores the request and response and
 * creates the UserResponse that every helper here uses. Until it runs, those fields are null.
 * Operations queue messages with prepareMsg and finish with a renderData overload. renderData
 * writes the queued UserResponse text to the response, or keeps it in content when no response was
 * given, where getResponseContent returns it. The short accessors read request parameters (p),
 * request attributes (a) and localized messages in the session locale (r).
 */
package com.callavel.portal.controller;

import com.callavel.portal.MsgStatus;
import com.callavel.portal.RenderStatus;
import com.callavel.portal.helper.MessageResource;
import com.callavel.portal.helper.ResponseProcessor;
import com.callavel.portal.helper.SessionHelper;
import com.callavel.portal.helper.UserResponse;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Controller基类，实际公共方法调用
 */
public abstract class BaseController {

	// 请求用户响应
	private UserResponse userResponse;

	protected HttpServletRequest request;
	/**
	 * Null when the controller runs without a servlet response; renderData then stores its output
	 * in content instead.
	 */
	private HttpServletResponse response;
	private String content;

	/**
	 *
	 * 回应页面所使用的数据；无response时保存为内容字符串
	 */
	protected void renderData() {
		try {
			if (response != null)
				ResponseProcessor.renderText(response, userResponse.toString());
			else
				content = userResponse.toString();
		} finally {

			// Placed in finally so the UserResponse is reset even when writing the text throws.
			userResponse.reset();
		}
	}

	/**
	 * Null unless renderData has run while response was null.
	 */
	public String getResponseContent() {
		return content;
	}

	private void renderData(RenderStatus status, String text) {
		userResponse.put(status, text);
		renderData();
	}

	/**
	 *
	 * 指定回应结果直接回应页面所使用的数据，直接使用result与text
	 */
	protected void renderData(Boolean success, String text) {
		// success must not be null, because unboxing a null Boolean throws NullPointerException;
		// true maps to SUCCESS and false to FAILURE.
		renderData((success) ? RenderStatus.SUCCESS : RenderStatus.FAILURE, text);
	}

	/**
	 *
	 * 指定回应结果直接回应页面所使用的数据，直接使用result
	 */
	protected void renderData(Boolean success) {
		renderData(success, null);
	}

	/**
	 *
	 * 指定回应文本直接回应页面所使用的数据，直接使用text
	 */
	protected void renderData(String text) {
		// Plain text always renders with SUCCESS status.
		renderData(true, text);
	}

	/**
	 *
	 * 添加用户响应消息，响应后才能显示指定消息
	 *
	 * @param status
	 *            消息级别
	 * @param code
	 *            消息编码
	 * @param nameKey
	 *            消息类型
	 * @param text
	 *            消息文本
	 */
	protected void prepareMsg(MsgStatus status, String code, String nameKey, String text) {
		userResponse.put(status, code, nameKey, text);
	}

	/**
	 *
	 * 添加用户响应消息，响应后才能显示指定消息
	 *
	 * @param status
	 *            消息级别
	 * @param code
	 *            消息编码
	 * @param nameKey
	 *            消息类型
	 * @param text
	 *            消息文本
	 * @param args
	 *            想要国际化的元素
	 */
	protected void prepareMsg(MsgStatus status, String code, String nameKey, String text, Object... args) {
		userResponse.put(status, code, nameKey, text, args);
	}

	/**
	 * 设置请求与响应依赖
	 * 
	 * @param request
	 * @param response
	 * @param context
	 */
	public void setDependency(HttpServletRequest request, HttpServletResponse response, ServletContext context) {
		this.request = request;
		this.response = response;
		// Creates a new UserResponse on each call, so messages queued before a repeated call are
		// dropped.
		userResponse = new UserResponse(this.request);
	}

	public String p(String val) {
		// Returns null when the parameter is absent.
		return request.getParameter(val);
	}

	// 获取 options[...] 形式传过来的参数
	public Hashtable<String, String> getOptions() {
		Hashtable<String, String> ht = new Hashtable<String, String>();
		for (Enumeration<String> e = request.getParameterNames(); e.hasMoreElements();) {
			String key = e.nextElement();
			// Example: parameter options[color]=red yields key "color" with value "red". The key
			// is the text between the first "[" and the first "]"; a name without "]" makes
			// substring throw.
			if (key.startsWith("options[")) {
				ht.put(key.substring(key.indexOf("[") + 1, key.indexOf("]")), request.getParameter(key));
			}
		}
		return ht;
	}

	/**
	 *
	 * Controller子类使用的request取值方法，不需要自行编写HttpServletRequest对象
	 *
	 * @param key
	 *            键
	 * @return 返回键值
	 */
	public Object a(String key) {
		return request.getAttribute(key);
	}

	/**
	 *
	 * Controller子类使用的message取值方法，不需要编写HttpServletRequest对象
	 *
	 * @param key
	 *            键
	 * @return 返回键值
	 */
	public String r(String key) {
		// Uses the locale SessionHelper resolves for this request, so setDependency must have run.
		return MessageResource.getMessage(SessionHelper.getLocale(request), key);
	}

	/**
	 *
	 * Controller子类使用的message取值方法，不需要编写HttpServletRequest对象
	 *
	 * @param key
	 *            键
	 * @param args
	 *            参数值数组
	 * @return 返回键值
	 */
	public String r(String key, Object... args) {
		return MessageResource.getMessage(SessionHelper.getLocale(request), key, args);
	}

	/**
	 *
	 * Controller子类使用的message取值方法，不需要编写HttpServletRequest对象
	 *
	 * @param key
	 *            键
	 * @param args
	 *            参数值
	 * @return 返回键值
	 */
	public String r(String key, Iterable<Object> args) {
		return MessageResource.getMessage(SessionHelper.getLocale(request), key, args);
	}

}
