/*
 * Gson model of the login payload: a token string and the user_id key read into an Integer.
 */
package com.telvafen.doukou.mode;

import com.google.gson.annotations.SerializedName;

public class LoginData {

	private String token;
	@SerializedName("user_id")
	private Integer userId;

	public String getToken() {
		return token;
	}

	public Integer getUserId() {
		return userId;
	}
}
