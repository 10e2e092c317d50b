/*
 * Gson model of the exchange-order list reply, exposed through getData.
 */
package com.telvafen.doukou.mode;

import java.util.List;

/**
 * 积分兑换的订单
 */
public class DoubiOrder {

	private List<DoubiOrderDatum> data;

	public List<DoubiOrderDatum> getData() {
		return data;
	}
}
