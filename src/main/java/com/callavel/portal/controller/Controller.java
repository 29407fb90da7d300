/*
 * Runs a controller operation without the servlet. process parses a URL string into a controller
 * name and operation, then loads the class from the configured controller package. It validates,
 * injects dependencies with no response or context, invokes the operation, and returns the text
 * the controller rendered. Any exception prints its stack trace and returns "error for " followed
 * by the URL.
 */
package com.callavel.portal.controller;

import com.callavel.portal.annotation.Validate;
import com.callavel.portal.helper.Configuration;
import com.callavel.portal.helper.DependencyInjector;
import com.callavel.portal.helper.URLProcessor;
import com.callavel.portal.helper.UserRequest;
import com.callavel.portal.validator.ValidationError;

import java.lang.reflect.Method;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class Controller {

	public static String process(String url, HttpServletRequest request) {
		try {
			UserRequest userRequest = URLProcessor.processURL(url);
			Class<?> clazz = Thread.currentThread().getContextClassLoader().loadClass(Configuration.getControllerPackage() + "." + userRequest.getControllerPackage());
			return dispatch(clazz, userRequest, request);
		} catch (Exception e) {
			e.printStackTrace();
			return "error for " + url;
		}
	}

	private static String dispatch(Class<? extends Object> clazz, UserRequest userRequest, HttpServletRequest request) throws Exception {

		Object o = clazz.newInstance();
		Method m = clazz.getMethod(userRequest.getOperation());

		// 验证
		List<ValidationError> result = DependencyInjector.validate(m.getAnnotation(Validate.class), userRequest.getKey(), request);
		DependencyInjector.injectContext(o, request, null, null);
		// 用户bean
		DependencyInjector.injectBean(o, userRequest, request, null, null, result);
		// Validation errors in result do not stop the call here; they are only passed to
		// injectBean.
		m.invoke(o);
		// The cast requires the controller to extend BaseController; the result is null if the
		// operation never called renderData.
		return ((BaseController) o).getResponseContent();
	}
}
