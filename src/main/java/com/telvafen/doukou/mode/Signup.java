/*
 * Gson model of the daily check-in reply; status reads false when absent.
 */
package com.telvafen.doukou.mode;

/**
 * 签到结果
 */
public class Signup {

	private boolean status;
	private SignupData data;

	public boolean getStatus() {
		return status;
	}

	public SignupData getData() {
		return data;
	}
}
