/*
 * Gson model of the mall item list reply, exposed through getData.
 */
package com.telvafen.doukou.mode;

import java.util.List;

/**
 * 积分商城的商品列表
 */
public class ScoreGoodsList {

	private List<ScoreDatum> data;

	public List<ScoreDatum> getData() {
		return data;
	}
}
