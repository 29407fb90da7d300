package com.callavel.portal.annotation;

/**
 * Each value pairs with the servlet type named beside it.
 */
public enum DependencyType {
	REQUEST, // HttpServletRequest
	RESPONSE, // HttpServletResponse
	CONTEXT // ServletContext
}
