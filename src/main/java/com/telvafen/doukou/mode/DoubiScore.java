/*
 * Wraps the score payload that Gson reads from the data key.
 */
package com.telvafen.doukou.mode;

/**
 * 积分（豆币）总数和明细
 */
public class DoubiScore {

	private DoubiScoreData data;

	public DoubiScoreData getData() {
		return data;
	}
}
