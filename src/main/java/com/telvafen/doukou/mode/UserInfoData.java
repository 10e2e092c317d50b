/*
 * Gson model of the user profile; every value is kept as the string the server sends, flags and
 * amounts included, so callers compare text such as "1" rather than numbers.
 */
package com.telvafen.doukou.mode;

public class UserInfoData {

	private String phone;
	private String username;
	private String birthday;
	/** ""未设置，"1"男，"2"女 */
	private String sex;
	/** 是否设置了提现密码："0"/"1" */
	private String paypassword;
	private String score;
	private String money;
	/** 是否有新消息："0"/"1" */
	private String message;

	public String getPhone() {
		return phone;
	}

	public String getUsername() {
		return username;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getSex() {
		return sex;
	}

	public String getPaypassword() {
		return paypassword;
	}

	public String getScore() {
		return score;
	}

	public String getMoney() {
		return money;
	}

	public String getMessage() {
		return message;
	}
}
