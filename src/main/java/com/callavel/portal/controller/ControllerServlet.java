/*
 * Entry servlet for all controller requests. init loads the configuration once, and GET and POST
 * both go to processRequest. processRequest sets the charset, no-cache headers and locale, parses
 * the URL, and loads the controller class from the configured package. Multipart requests are
 * wrapped before dispatch. dispatch validates, injects dependencies, then either renders the
 * validation errors or invokes the operation. OnlineHelper.refresh runs after every request,
 * whether it succeeded or failed.
 */
package com.callavel.portal.controller;

import com.callavel.portal.MsgStatus;
import com.callavel.portal.annotation.Validate;
import com.callavel.portal.helper.Configuration;
import com.callavel.portal.helper.DependencyInjector;
import com.callavel.portal.helper.OnlineHelper;
import com.callavel.portal.helper.RequestProcessor;
import com.callavel.portal.helper.ResponseProcessor;
import com.callavel.portal.helper.SessionHelper;
import com.callavel.portal.helper.URLProcessor;
import com.callavel.portal.helper.UserRequest;
import com.callavel.portal.helper.UserResponse;
import com.callavel.portal.multipart.MultipartHttpServletRequestWrapper;
import com.callavel.portal.validator.ValidationError;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.fileupload.servlet.ServletRequestContext;

/**
 * 实际入口Servlet，包括Controller的初次调用
 */
public class ControllerServlet extends HttpServlet {

	private static final long serialVersionUID = 4107673876046084009L;

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		processRequest(request, response);
	}

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		processRequest(request, response);
	}

	@Override
	public void init() throws ServletException {
		super.init();
		// 加载配置
		Configuration.processConfiguration(getServletContext());

	}

	private void processRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try {
			// 客户端字符集
			RequestProcessor.processCharset(request, response);
			// 非缓存前端
			RequestProcessor.processNoCache(response);
			// 区域语言环境
			RequestProcessor.processLocale(request);

			// 解析请求URL
			UserRequest userRequest = URLProcessor.processURL(request);

			// 反射加载controller类
			Class<?> clazz = Thread.currentThread().getContextClassLoader().loadClass(Configuration.getControllerPackage() + "." + userRequest.getControllerPackage());

			if (ServletFileUpload.isMultipartContent(new ServletRequestContext(request))) {
				dispatch(clazz, userRequest, new MultipartHttpServletRequestWrapper(request), response);
			} else {
				dispatch(clazz, userRequest, request, response);
			}

		} catch (Exception e) {
			UserResponse userResponse = new UserResponse(request);
			userResponse.put(MsgStatus.EXCEPTION, "controller.ControllerServlet.processRequest.1", "portal.res.controller.ControllerServlet.processRequest.0", "portal.res.controller.ControllerServlet.processRequest.1");
			// The exception message is written before the rethrow, so the client still receives a
			// message body.
			ResponseProcessor.renderText(response, userResponse.toString());

			e.printStackTrace();
			throw new ServletException(e);
		} finally {
			// In finally, so it also runs for requests that threw.
			OnlineHelper.refresh(request);
		}
	}

	private void dispatch(Class<? extends Object> clazz, UserRequest userRequest, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// A new controller instance for every request, so its request, response and message fields
		// are never shared between requests.
		Object o = clazz.newInstance();
		Method m = clazz.getMethod(userRequest.getOperation());
		// 验证
		List<ValidationError> result = DependencyInjector.validate(m.getAnnotation(Validate.class), userRequest.getKey(), request);
		// 注入依赖
		DependencyInjector.injectContext(o, request, response, getServletContext());
		DependencyInjector.injectBean(o, userRequest, request, response, getServletContext(), result);
		// Injection happens even when validation fails, but the operation runs only when result is
		// null or empty.
		if (result != null && result.size() > 0) {
			UserResponse userResponse = new UserResponse(request);
			for (ValidationError ve : result) {
				// Each error becomes one ERROR message whose text is localized to the locale
				// resolved for this request.
				userResponse.put(MsgStatus.ERROR, ve.getCode(), ve.getNameKey(), ve.toString(SessionHelper.getLocale(request)));
			}
			ResponseProcessor.renderText(response, userResponse.toString());
		} else {
			m.invoke(o);
		}
	}

}
