/*
 * Wraps the balance payload that Gson reads from the data key.
 */
package com.telvafen.doukou.mode;

/**
 * 余额和余额明细
 */
public class Balance {

	private BalanceData data;

	public BalanceData getData() {
		return data;
	}
}
