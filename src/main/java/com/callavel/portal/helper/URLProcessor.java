/*
 * Turns a request path into a UserRequest of package, name and operation. The servlet overload
 * takes its path from the include attributes first, then path info, servlet path and request URI,
 * using the first value that is not empty. Both overloads then strip one leading and one trailing
 * slash and everything from the last dot, split on "/", and map the segments by how many there
 * are. The string overload skips the source lookup and needs a non-null path.
 */
package com.callavel.portal.helper;

import com.callavel.portal.SystemKeys;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * @description URL解析
 */
public final class URLProcessor {
	private URLProcessor() {

	}

	private static Logger logger = Logger.getLogger(URLProcessor.class);

	/**
	 * @description 解析servlet请求
	 */
	public static UserRequest processURL(HttpServletRequest request) throws Exception {
		String URL = "";
		// The include attributes are checked first so that an included request resolves to the
		// included path rather than to the outer request's path.
		if (request.getAttribute(SystemKeys.KEY_INCLUDE_PATH_INFO) != null) {
			URL = (String) request.getAttribute(SystemKeys.KEY_INCLUDE_PATH_INFO);
		} else if (request.getAttribute(SystemKeys.KEY_INCLUDE_REQUEST_URI) != null) {
			URL = (String) request.getAttribute(SystemKeys.KEY_INCLUDE_REQUEST_URI);
		}
		if (URL == null || URL.length() < 1) {
			URL = request.getPathInfo();
		}
		if (URL == null || URL.length() < 1) {
			URL = request.getServletPath();
		}
		if (URL == null || URL.length() < 1) {
			URL = request.getRequestURI();
		}
		// This is reached only when all four sources gave null or an empty string.
		if (URL == null || URL.length() < 1) {
			throw new Exception("ERROR:: URLProcessor.processURL -- URL无效");
		} else {
			String packageName = "";
			String name = "";
			String operation = "";
			String[] elements = null;

			if (logger.isDebugEnabled()) {
				logger.debug("DEBUG:: URLProcessor.processURL -- URL解析:" + URL);
			}

			if (URL.startsWith("/")) {
				URL = URL.substring(1);
			}
			if (URL.endsWith("/")) {
				URL = URL.substring(0, URL.length() - 1);
			}
			// The cut starts at the last dot anywhere in the path, so "/system/User/login.lp"
			// becomes "system/User/login".
			if (URL.lastIndexOf(".") != -1) {
				URL = URL.substring(0, URL.lastIndexOf("."));
			}
			elements = URL.split("/");

			// split never returns null. A path made only of slashes, such as "///", leaves "/" and
			// splits to zero elements. An empty remainder instead gives one empty element and goes
			// to the one-segment branch.
			if (elements == null || elements.length == 0) {
				throw new Exception("ERROR:: URLProcessor.processURL -- URL解析错误");
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug("DEBUG:: URLProcessor.processURL -- URL解析后路径长度为" + elements.length);
				}

				// One segment gets package "system" and operation "index". Two segments default
				// the operation to "index". Three or more use only the last three, so
				// "a/system/User/login" gives system, User, login and drops "a".
				if (elements.length == 1) {
					packageName = "system";
					name = elements[0];
					operation = "index";
				} else if (elements.length == 2) {
					packageName = elements[0];
					name = elements[1];
					operation = "index";
				} else {
					packageName = elements[elements.length - 3];
					name = elements[elements.length - 2];
					operation = elements[elements.length - 1];
				}
			}

			return new UserRequest(packageName, name, operation);
		}
	}

	/**
	 * @description 解析字符串URL
	 */
	public static UserRequest processURL(String URL) throws Exception {
		String packageName = "";
		String name = "";
		String operation = "";
		String[] elements = null;

		if (logger.isDebugEnabled()) {
			logger.debug("DEBUG:: URLProcessor.processURL -- URL解析:" + URL);
		}

		if (URL.startsWith("/")) {
			URL = URL.substring(1);
		}
		if (URL.endsWith("/")) {
			URL = URL.substring(0, URL.length() - 1);
		}
		if (URL.lastIndexOf(".") != -1) {
			URL = URL.substring(0, URL.lastIndexOf("."));
		}
		elements = URL.split("/");

		if (elements == null || elements.length == 0) {
			throw new Exception("ERROR:: URLProcessor.processURL -- URL解析错误");
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("DEBUG:: URLProcessor.processURL -- URL解析后路径长度为" + elements.length);
			}

			if (elements.length == 1) {
				packageName = "system";
				name = elements[0];
				operation = "index";
			} else if (elements.length == 2) {
				packageName = elements[0];
				name = elements[1];
				operation = "index";
			} else {
				packageName = elements[elements.length - 3];
				name = elements[elements.length - 2];
				operation = elements[elements.length - 1];
			}
		}

		return new UserRequest(packageName, name, operation);
	}

}
