package com.callavel.portal.validator;

import javax.servlet.http.HttpServletRequest;

/**
 * 验证器接口
 */
public interface Validator {

	/**
	 * 检查请求是否满足条件，不满足则返回错误信息，否则返回null
	 * @param request         需要检查的HttpServletRequest对象
	 * @return                包含错误信息的ValidationError类对象或null
	 */
	public ValidationError validate(HttpServletRequest request);
}
