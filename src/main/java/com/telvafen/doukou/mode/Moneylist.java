/*
 * Gson model of one balance entry; frendly_time and add_time come through SerializedName, and the
 * amount and status are kept as the server's strings.
 */
package com.telvafen.doukou.mode;

import com.google.gson.annotations.SerializedName;

/**
 * 一条余额明细
 */
public class Moneylist {

	@SerializedName("frendly_time")
	private String frendlyTime;
	@SerializedName("add_time")
	private String addTime;
	private String type;
	private String money;
	private String status;

	public String getFrendlyTime() {
		return frendlyTime;
	}

	public String getAddTime() {
		return addTime;
	}

	public String getType() {
		return type;
	}

	public String getMoney() {
		return money;
	}

	public String getStatus() {
		return status;
	}
}
