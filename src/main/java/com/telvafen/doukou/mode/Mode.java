/*
 * Gson model with a primitive status, which reads false when absent.
 */
package com.telvafen.doukou.mode;

/**
 * 服务器返回的通用结果：是否成功与提示信息
 */
public class Mode {

	private boolean status;
	private String msg;

	public boolean getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
}
