package com.callavel.portal;

/**
 * Level of a message queued through prepareMsg or UserResponse.put.
 */
public enum MsgStatus {
	INFO, // 信息
	ERROR, // 错误
	WARN, // 警告
	EXCEPTION, // 异常
	DEBUG // 调试
}
