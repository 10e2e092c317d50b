/*
 * Gson model of the check-in payload; all three values are strings, and tomorrow_score is mapped
 * by SerializedName.
 */
package com.telvafen.doukou.mode;

import com.google.gson.annotations.SerializedName;

public class SignupData {

	/** 连续签到天数 */
	private String num;
	/** 今天得到的积分 */
	private String score;
	@SerializedName("tomorrow_score")
	private String tomorrowScore;

	public String getNum() {
		return num;
	}

	public String getScore() {
		return score;
	}

	public String getTomorrowScore() {
		return tomorrowScore;
	}
}
