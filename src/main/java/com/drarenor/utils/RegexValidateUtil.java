/*
 * Validates input with Pattern.matches, which needs the whole string to match, so a partial match
 * fails.
 */
package com.drarenor.utils;

import java.util.regex.Pattern;

/**
 * 用正则检查用户输入
 */
public class RegexValidateUtil {

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean checkMobileNumber(String mobileNumber) {
		return Pattern.matches("1\\d{10}", mobileNumber);
	}

	/**
	 * 邮箱地址
	 */
	public static boolean checkEmail(String email) {
		// At least one dot-separated part is required after the @, so user@host fails.
		return Pattern.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", email);
	}

	/**
	 * 用户名：汉字、字母、数字和下划线
	 */
	public static boolean checkCharacter(String character) {
		return Pattern.matches("[\\u4e00-\\u9fa5\\w]+", character);
	}
}
