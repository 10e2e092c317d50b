/*
 * Gson model of the address list reply, read only through getData.
 */
package com.telvafen.doukou.mode;

import java.util.List;

/**
 * 收货地址列表
 */
public class AddrManager {

	private List<AddrManagerDatum> data;

	public List<AddrManagerDatum> getData() {
		return data;
	}
}
