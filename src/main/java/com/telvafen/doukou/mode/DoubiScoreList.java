/*
 * Gson model of one score entry; add_time and frendly_date are mapped by SerializedName, and all
 * four values stay strings.
 */
package com.telvafen.doukou.mode;

import com.google.gson.annotations.SerializedName;

/**
 * 一条积分明细
 */
public class DoubiScoreList {

	@SerializedName("add_time")
	private String addTime;
	@SerializedName("frendly_date")
	private String frendlyDate;
	private String score;
	private String type;

	public String getAddTime() {
		return addTime;
	}

	public String getFrendlyDate() {
		return frendlyDate;
	}

	public String getScore() {
		return score;
	}

	public String getType() {
		return type;
	}
}
