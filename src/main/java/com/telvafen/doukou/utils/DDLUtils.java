/*
 * Small helpers for logging under the tag DDL, showing toasts, converting dp to pixels and
 * trimming region names.
 */
package com.telvafen.doukou.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 日志、提示等常用小工具
 */
public class DDLUtils {

	public static void log(String msg) {
		Log.i("DDL", msg);
	}

	public static void toastShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void toastLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * dp转px
	 */
	public static int dip2px(Context context, float dpValue) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 5dp at density 1.5 gives 7.5 + 0.5 = 8px.
		return (int) (dpValue * density + 0.5f);
	}

	/**
	 * 地址页面显示的地区名（省、市、区）
	 */
	public static String cutUtils(String name) {
		return name.trim();
	}
}
