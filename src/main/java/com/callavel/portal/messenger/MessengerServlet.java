/*
 * Handles a two-step external login. A call to /x5login.lp stores the posted username and password
 * under a new code in LoginInfos and replies with "code=<id>". A later call to /jstlLayoutAjax.jsp
 * redeems that code once and runs the user login controller with the stored credentials. It then
 * redirects to the function URL looked up for uiRedirect, or to the login page. GET and POST both
 * go through processRequest, and any exception is printed and rethrown as a ServletException. Any
 * other path gets an empty response.
 */
package com.callavel.portal.messenger;

import com.alibaba.fastjson.JSON;
import com.callavel.portal.SystemKeys;
import com.callavel.portal.helper.ControllerHelper;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @description 消息中转（X5登录）
 */
public class MessengerServlet extends HttpServlet {
	private static final long serialVersionUID = 3574087962434755427L;

	/**
	 * 处理Get请求
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException {
		try {
			processRequest(req, res);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServletException(e);
		}
	}

	/**
	 * 处理Post请求
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException {
		try {
			processRequest(req, res);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServletException(e);
		}
	}

	/**
	 * 初始化
	 */
	public void init() throws ServletException {
		super.init();
	}

	/**
	 * 处理请求
	 */
	private void processRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String URL = "";
		// The path is chosen as in URLProcessor. The full value is then compared without regard to
		// case, so it must be exactly "/x5login.lp" or "/jstlLayoutAjax.jsp", including the
		// leading slash.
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
		if (URL == null || URL.length() < 1) {
			throw new Exception("ERROR:: MessengerServlet.processRequest -- URL无效");
		} else {
			if(URL.equalsIgnoreCase("/x5login.lp")){
				//三方登录接口：登记用户名密码并返回登录码
				String username = "",password="";
				if (request.getParameter("username") != null) {
					username = request.getParameter("username");
				}
				if (request.getParameter("password") != null) {
					password = request.getParameter("password");
				}
				Map<String, Object> loginMap = new HashMap<String, Object>();
				loginMap.put("username", username);
				loginMap.put("password", password);
				// The code joins two 32-character digests into 64 characters. The first digest
				// comes from a random int plus the local address, and the second from the username
				// plus the current time.
				String loginId =MD5Util.encode(MD5Util.random.nextInt()+ request.getLocalAddr()) + MD5Util.encode(username + System.currentTimeMillis());
				LoginInfos.put(loginId, loginMap);
				response.getWriter().print("code="+loginId);
			}else if(URL.equalsIgnoreCase("/jstlLayoutAjax.jsp")){
				//登录并集成重定向
				String code = null;
				String uiRedirect = null; 
				if (request.getParameter("code")!= null){
					code = request.getParameter("code");
				}
				if (request.getParameter("uiRedirect") != null) {
					uiRedirect = request.getParameter("uiRedirect");
				}
				if (code != null && !code.equals("")) {
					// LoginInfos.get removes the code. A second call with the same code finds null
					// and skips the login, but the redirect below still runs.
					Map<String, Object> loginMap = LoginInfos.get(code);
					if (loginMap != null) {
						// Both values are URL-encoded as UTF-8 so that characters such as & or =
						// in a password do not split the query string.
						ControllerHelper.execute(request, response, "/controller/system/User/login?username="
								+ URLEncoder.encode(String.valueOf(loginMap.get("username")), "UTF-8")
								+ "&password=" + URLEncoder.encode(String.valueOf(loginMap.get("password")), "UTF-8"));
					}
				}
				if (uiRedirect != null && !uiRedirect.equals("")) {
					// The lookup result is trimmed. An empty result sends the user to login.jsp;
					// otherwise it is parsed as a JSON object and its funcURL is used.
					String func = ControllerHelper.query(request, response, "/controller/system/Func?url=" + URLEncoder.encode(uiRedirect, "UTF-8")).trim();
					if (!func.equals("")){
						response.sendRedirect(JSON.parseObject(func).getString("funcURL"));
					}else{
						response.sendRedirect(request.getContextPath() + "/login.jsp");
					}
				} else {
					// Without a uiRedirect the user goes to login.jsp?r=true, whether or not the
					// code was valid.
					response.sendRedirect(request.getContextPath() + "/login.jsp?r=true");
				}
			}
			
		}
	}
}
