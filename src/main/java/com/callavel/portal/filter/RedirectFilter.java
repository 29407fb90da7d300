/*
 * Servlet filter that answers every request with a redirect to a login page and never passes the
 * request down the chain. The target is the PC login path when the request URI ends in /pc, and
 * the mobile path otherwise. Both paths are read once in init from servlet context init
 * parameters.
 */
package com.callavel.portal.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 将请求重定向到 PC 端或移动端的登录页，保留查询参数
 *
 */
public class RedirectFilter implements Filter {
	private String pcLoginPath;
	private String mobileLoginPath;
	
	public void destroy() {
	}

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		HttpServletRequest httpReq = (HttpServletRequest) request;
		HttpServletResponse httpResp = (HttpServletResponse) response;
		String url = httpReq.getRequestURI();
		String loginPath = "";
		if (url.endsWith("/pc")) {
			loginPath = pcLoginPath;
		}else{
			loginPath = mobileLoginPath;
		}
		
		String redirectUrl = String.format("%1$s://%2$s:%3$s%4$s%5$s", httpReq.getScheme(), httpReq.getServerName(), httpReq.getServerPort(), httpReq.getContextPath(), loginPath);
		String queryString = httpReq.getQueryString();
		// A non-empty query string is appended unchanged, so its parameters reach the login page.
		if (queryString!=null && !queryString.equals("")){
			if (!redirectUrl.contains("?")){
				redirectUrl += "?";
			}
			redirectUrl += queryString;
		}
			
		httpResp.sendRedirect(redirectUrl);
	}

	public void init(FilterConfig config) throws ServletException {
		this.mobileLoginPath = config.getServletContext().getInitParameter("mobile.login.path");
		this.pcLoginPath = config.getServletContext().getInitParameter("pc.login.path");
	}

}
