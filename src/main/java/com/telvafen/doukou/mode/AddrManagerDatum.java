/*
 * Gson model of one saved address; every field stays the string the server sends, and
 * SerializedName maps the snake_case is_default key.
 */
package com.telvafen.doukou.mode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 一个收货地址（通过Intent传给编辑页面）
 */
public class AddrManagerDatum implements Serializable {

	/**
	 * Field names match the keys of the server's address records, as the test stub data shows; a
	 * missing key leaves the field null.
	 */
	private String id;
	private String name;
	private String phone;
	private String province;
	private String city;
	private String area;
	private String address;
	private String postcode;
	/** 默认地址："1"/"0" */
	@SerializedName("is_default")
	private String isDefault;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getArea() {
		return area;
	}

	public String getAddress() {
		return address;
	}

	public String getPostcode() {
		return postcode;
	}

	public String getIsDefault() {
		return isDefault;
	}
}
