/*
 * Holds the score total and its entries; total is an Integer, so it stays null when the key is
 * absent.
 */
package com.telvafen.doukou.mode;

import java.util.List;

public class DoubiScoreData {

	private Integer total;
	private List<DoubiScoreList> list;

	public DoubiScoreData() {
	}

	public Integer getTotal() {
		return total;
	}

	public List<DoubiScoreList> getList() {
		return list;
	}
}
