package com.callavel.portal.annotation;

public enum BeanScope {
	REQUEST, // 当前请求范围
	SESSION // 会话范围
}
