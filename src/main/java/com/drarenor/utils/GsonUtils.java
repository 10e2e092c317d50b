/*
 * Wraps one shared Gson instance so that a reply which does not fit the target class yields null
 * instead of throwing.
 */
package com.drarenor.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 把服务器返回的JSON解析成对象
 */
public class GsonUtils {

	private static final Gson gson = new Gson();

	/**
	 * 解析JSON，文本与类不符时（例如失败时data为""）返回null
	 */
	public static <T> T parseJSON(String json, Class<T> clazz) {
		try {
			return gson.fromJson(json, clazz);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
