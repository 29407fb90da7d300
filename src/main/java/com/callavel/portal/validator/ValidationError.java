package com.callavel.portal.validator;

import com.callavel.portal.helper.MessageResource;

/**
 * 实体验证错误
 */
public class ValidationError {
	
	/**
	 * 该错误的代码
	 */
	private String code;
	
	/**
	 * 该错误所出错的域名称的在资源文件中的key
	 */
	private String nameKey;
	
	/**
	 * 该错误在资源文件中的key
	 */
	private String messageKey;
	
	/**
	 * 该错误在资源文件中的占位符的填充内容
	 */
	private Object[] params;
	
	/**
	 * 创建实体对象的构造函数
	 * @param code                该错误的代码
	 * @param nameKey             该错误所出错的域名称的在资源文件中的key
	 * @param messageKey          该错误在资源文件中的key
	 */
	public ValidationError(String code, String nameKey,String messageKey) {
		super();
		this.code = code;
		this.nameKey = nameKey;
		this.messageKey = messageKey;
	}
	
	/**
	 * 带有资源文件占位符内容的构造函数
	 * @param code                该错误的代码
	 * @param nameKey             该错误所出错的域名称的在资源文件中的key
	 * @param messageKey          该错误在资源文件中的key
	 * @param params              该错误在资源文件中的占位符的填充内容
	 */
	public ValidationError(String code, String nameKey, String messageKey,
			Object... params) {
		// This constructor is reached only when extra arguments are given. The three-argument form
		// leaves params null, and the given array is stored as is.
		this(code, nameKey, messageKey);
		this.params = params;
	}

	/**
	 * 获取该错误的代码
	 * @return code               该错误的代码
	 */
	public String getCode() {
		return code;
	}

	/**
	 * 获取该错误所出错的域名称的在资源文件中的key
	 * @return nameKey            该错误所出错的域名称的在资源文件中的key
	 */
	public String getNameKey() {
		// A null or empty nameKey is replaced by one shared default key, so this method never
		// returns null or empty.
		return (nameKey != null) && !nameKey.isEmpty() ? nameKey : "portal.res.validator.ValidationError.getNameKey.0";
	}

	/**
	 * 获取该错误在资源文件中的key
	 * @return messageKey         该错误在资源文件中的key
	 */
	public String getMessageKey() {
		return messageKey;
	}
	
	/**
	 * 获取资源文件占位符内容		
	 * @return params             占位符内容
	 */
	public Object[] getParams() {
		return params;
	}

	/**
	 * 获取该错误在locale环境下的文本信息
	 * @param locale              locale环境
	 * @return MessageResource.getMessage(...)     该错误在locale环境下的文本信息
	 */
	public String toString(String locale) {
		// Only messageKey and params build the text; nameKey is not used here.
		return MessageResource.getMessage(locale, messageKey, params);
	}
}
