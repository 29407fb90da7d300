/*
 * Writes text to the response; a failure to get or use the writer is only logged at debug level
 * and is not rethrown.
 */
package com.callavel.portal.helper;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Helper - 响应处理（公用模块）
 */
public final class ResponseProcessor {
	
    private static Logger logger = Logger.getLogger(ResponseProcessor.class);

	/**
	 * 文本输出
	 * 
	 * @param response
	 * @param text
	 */
	public static void renderText(HttpServletResponse response, String text) {
		try
		{
			response.getWriter().print(text);
		} catch (IOException e)
		{
			logger.debug(e);
		}
	}
	
	/**
	 * 私有构造函数
	 */
	private ResponseProcessor() {
	}
	
}
