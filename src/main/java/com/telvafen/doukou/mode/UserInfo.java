/*
 * Wraps the user profile that Gson reads from the data key.
 */
package com.telvafen.doukou.mode;

/**
 * 用户信息
 */
public class UserInfo {

	private UserInfoData data;

	public UserInfoData getData() {
		return data;
	}
}
