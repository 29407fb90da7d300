/*
 * Captures whatever a caller writes through getWriter in an in-memory buffer instead of the
 * wrapped response, so getContent can return it as a string; only getWriter is replaced.
 */
package com.callavel.portal.helper;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * Helper - 响应包装，保存被包含的控制器所输出的内容
 */
public class WrapperResponse extends HttpServletResponseWrapper {

	private CharArrayWriter buffer = new CharArrayWriter();

	/**
	 * getWriter hands out this one writer every time, so all writes land in buffer.
	 */
	private PrintWriter writer = new PrintWriter(buffer);

	public WrapperResponse(HttpServletResponse response) {
		super(response);
	}

	@Override
	public PrintWriter getWriter() {
		return writer;
	}

	/**
	 * 获取输出的内容
	 * 
	 * @return 内容
	 */
	public String getContent() {
		writer.flush();
		return buffer.toString();
	}
}
