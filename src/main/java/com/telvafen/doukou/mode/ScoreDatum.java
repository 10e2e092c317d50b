/*
 * Gson model of one mall item, and also the base of the detail payload class, so list and detail
 * replies share these fields and the p_price and product_img mappings.
 */
package com.telvafen.doukou.mode;

import com.google.gson.annotations.SerializedName;

/**
 * 积分商城的一个商品
 */
public class ScoreDatum {

	private String id;
	@SerializedName("goods_name")
	private String goodsName;
	private String score;
	@SerializedName("p_price")
	private String pPrice;
	private String stock;
	@SerializedName("product_img")
	private String productImg;

	public String getId() {
		return id;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getScore() {
		return score;
	}

	public String getPPrice() {
		return pPrice;
	}

	public String getStock() {
		return stock;
	}

	public String getProductImg() {
		return productImg;
	}
}
