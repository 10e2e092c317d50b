/*
 * Gson model of the balance payload: the total and frozen amounts are kept as text, the
 * withdrawable amount as a double, plus the list of entries.
 */
package com.telvafen.doukou.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BalanceData {

	private String money;
	/** 可提现余额 */
	@SerializedName("use_money")
	private double useMoney;
	@SerializedName("freeze_money")
	private String freezeMoney;
	private List<Moneylist> moneylist;

	public String getMoney() {
		return money;
	}

	public double getUseMoney() {
		return useMoney;
	}

	public String getFreezeMoney() {
		return freezeMoney;
	}

	public List<Moneylist> getMoneylist() {
		return moneylist;
	}
}
