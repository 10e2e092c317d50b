/*
 * status is a primitive, so it reads false when the reply lacks it.
 */
package com.telvafen.doukou.mode;

/**
 * 登录结果
 */
public class LoginTrue {

	private boolean status;
	private LoginData data;

	public boolean getStatus() {
		return status;
	}

	public LoginData getData() {
		return data;
	}
}
