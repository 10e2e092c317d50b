/*
 * Gson fills data from the reply; the class has no setters.
 */
package com.telvafen.doukou.mode;

/**
 * 关于页面，data是HTML
 */
public class About {

	private String data;

	public String getData() {
		return data;
	}
}
