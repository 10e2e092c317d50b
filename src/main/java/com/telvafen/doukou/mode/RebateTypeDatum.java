/*
 * Gson model whose three values, count included, are kept as strings exactly as received.
 */
package com.telvafen.doukou.mode;

/**
 * 一种返利订单：名称、数量和状态
 */
public class RebateTypeDatum {

	private String name;
	private String count;
	private String status;

	public String getName() {
		return name;
	}

	public String getCount() {
		return count;
	}

	public String getstatus() {
		return status;
	}
}
