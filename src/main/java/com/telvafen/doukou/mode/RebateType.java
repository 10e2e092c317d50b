/*
 * Gson model of the rebate type list reply, exposed through getData.
 */
package com.telvafen.doukou.mode;

import java.util.List;

/**
 * 返利订单的类型
 */
public class RebateType {

	private List<RebateTypeDatum> data;

	public List<RebateTypeDatum> getData() {
		return data;
	}
}
