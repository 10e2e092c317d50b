/*
 * Wraps the item detail that Gson reads from the data key.
 */
package com.telvafen.doukou.mode;

/**
 * 积分商品详情
 */
public class ScoreDetail {

	private ScoreDetailData data;

	public ScoreDetailData getData() {
		return data;
	}
}
