/*
 * Reads this package's versionName from PackageManager and returns an empty string if the package
 * lookup fails.
 */
package com.telvafen.doukou.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppInfoUtils {

	/**
	 * 清单中的versionName
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
