/*
 * Gson model of one exchange order; SerializedName maps the server's snake_case keys, and score
 * and status are kept as the strings the server sends.
 */
package com.telvafen.doukou.mode;

import com.google.gson.annotations.SerializedName;

public class DoubiOrderDatum {

	@SerializedName("goods_name")
	private String goodsName;
	@SerializedName("exchange_time")
	private String exchangeTime;
	private String score;
	private String status;
	@SerializedName("product_img")
	private String productImg;

	public String getGoodsName() {
		return goodsName;
	}

	public String getExchangeTime() {
		return exchangeTime;
	}

	public String getScore() {
		return score;
	}

	public String getStatus() {
		return status;
	}

	public String getProductImg() {
		return productImg;
	}
}
