/*
 * Stores the signed-in user's session and profile as strings in two private SharedPreferences
 * files. "SP_USER" holds the token and user id. "SP_USER_INFO" holds phone, name, birthday, sex,
 * pay password, score, money and message. Every method opens its file again from the given
 * Context, so nothing is cached in this class, and every writer commits before it returns.
 * saveUserInfo writes the whole profile at once and also splits the birthday into year, month and
 * day keys, which the birthday getters read back. The single-field savers each change one key, and
 * each clear method wipes exactly one of the two files.
 */
package com.telvafen.doukou.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SpUtils {

	/**
	 * 是否登录？
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isLogin(Context context) {
		// A missing token reads as the marker "NO_TOKEN", so any stored token counts as logged in.
		// The result is false only when the key is absent or holds exactly "NO_TOKEN".
		SharedPreferences sp = context.getSharedPreferences("SP_USER",
				Context.MODE_PRIVATE);
		String token = sp.getString("SP_TOKEN", "NO_TOKEN");
		return !"NO_TOKEN".equals(token);
	}

	public static String getTokenFromSp(Context context) {
		SharedPreferences sp = context.getSharedPreferences("SP_USER",
				Context.MODE_PRIVATE);
		// Unlike isLogin, a missing token comes back here as "0", so use isLogin rather than this
		// value to tell whether a token exists.
		String token = sp.getString("SP_TOKEN", "0");
		return token;
	}

	/**
	 * 从SP里面取userId
	 * 
	 * @param context
	 * @return
	 */
	public static String getUserIdFromSp(Context context) {
		SharedPreferences sp = context.getSharedPreferences("SP_USER",
				Context.MODE_PRIVATE);
		// Returns "0" when no user id has been stored.
		String userId = sp.getString("SP_USER_ID", "0");
		return userId;
	}

	/**
	 * 保存用户信息至SP
	 * 
	 * @param context
	 */
	public static void saveUserInfo(Context context, String phone,
			String userName, String birthday, String sex, String paypassword,
			String score, String money, String message) {
		// When birthday is not empty it must be at least 10 characters in the yyyy?MM?dd layout,
		// or substring throws StringIndexOutOfBoundsException. A null birthday fails the empty
		// check and then throws NullPointerException at substring.
		SharedPreferences sp = context.getSharedPreferences("SP_USER_INFO",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		// Passing null for any of these values makes putString remove that key instead of storing
		// it.
		edit.putString("SP_USER_INFO_PHONE", phone);
		edit.putString("SP_USER_INFO_NAME", userName);
		edit.putString("SP_USER_INFO_BIRTHDAY", birthday);
		edit.putString("SP_USER_INFO_SEX", sex);
		edit.putString("SP_USER_INFO_PAYPASSWORD", paypassword);
		edit.putString("SP_USER_INFO_SCORE", score);
		edit.putString("SP_USER_INFO_MONEY", money);
		edit.putString("SP_USER_INFO_MESSAGE", message);
		// Example: "1990-05-21" gives year "1990" from index 0 to 4, month "05" from 5 to 7 and
		// day "21" from 8 to 10. The characters at 4 and 7 are skipped whatever they are. An empty
		// birthday skips the split, so earlier year, month and day keys keep their old values.
		if (!"".equals(birthday)) {
			edit.putString("SP_USER_INFO_BIRTHDAY_YEAR",
					birthday.substring(0, 4));
			DDLUtils.log("保存year至SP：" + birthday.substring(0, 4));
			edit.putString("SP_USER_INFO_BIRTHDAY_MONTH",
					birthday.substring(5, 7));
			DDLUtils.log("保存month至SP：" + birthday.substring(5, 7));
			edit.putString("SP_USER_INFO_BIRTHDAY_DAY",
					birthday.substring(8, 10));
			DDLUtils.log("保存day至SP：" + birthday.substring(8, 10));
		}
		// commit writes on the calling thread and returns a boolean that is not checked here; all
		// puts above land together.
		edit.commit();
		// The log line leaves out paypassword.
		DDLUtils.log("保存用户信息至SP：" + phone + "," + userName + "," + birthday
				+ "," + sex + "," + score + "," + money
				+ "," + message);
	}

	/**
	 * 保存userPhone
	 * 
	 * @param context
	 * @param phone
	 */
	public static void savePhone(Context context, String phone) {
		SharedPreferences sp = context.getSharedPreferences("SP_USER_INFO",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("SP_USER_INFO_PHONE", phone);
		edit.commit();
		DDLUtils.log("保存phone至SP：" + phone);
	}

	/**
	 * 保存userName
	 * 
	 * @param context
	 * @param userName
	 */
	public static void saveUserName(Context context, String userName) {
		SharedPreferences sp = context.getSharedPreferences("SP_USER_INFO",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("SP_USER_INFO_NAME", userName);
		edit.commit();
		DDLUtils.log("保存userName至SP：" + userName);
	}

	/**
	 * 保存birthday
	 * 
	 * @param context
	 * @param birthday
	 */
	public static void saveBirthday(Context context, String birthday) {
		SharedPreferences sp = context.getSharedPreferences("SP_USER_INFO",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		// Only the full birthday key changes here; the split year, month and day keys stay as they
		// were, so they can disagree with it until the three split savers are called.
		edit.putString("SP_USER_INFO_BIRTHDAY", birthday);
		edit.commit();
		DDLUtils.log("保存birthday至SP：" + birthday);
	}

	/**
	 * 保存sex
	 * 
	 * @param context
	 * @param sex
	 */
	public static void saveSex(Context context, String sex) {
		SharedPreferences sp = context.getSharedPreferences("SP_USER_INFO",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("SP_USER_INFO_SEX", sex);
		edit.commit();
		DDLUtils.log("保存sex至SP：" + sex);
	}

	/**
	 * 保存message
	 * 
	 * @param context
	 * @param message
	 */
	public static void saveMessage(Context context, String message) {
		SharedPreferences sp = context.getSharedPreferences("SP_USER_INFO",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("SP_USER_INFO_MESSAGE", message);
		edit.commit();
		DDLUtils.log("保存message至SP：" + message);
	}

	/**
	 * 保存paypassword
	 * 
	 * @param context
	 * @param paypassword
	 */
	public static void savePayPassword(Context context, String paypassword) {
		SharedPreferences sp = context.getSharedPreferences("SP_USER_INFO",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("SP_USER_INFO_PAYPASSWORD", paypassword);
		edit.commit();
		// Only the fact of saving is logged, not the value.
		DDLUtils.log("保存paypassword至SP");
	}

	/**
	 * 从SP里面取出用户Phone
	 * 
	 * @param context
	 * @return
	 */
	public static String getUserInfoPhone(Context context) {
		SharedPreferences sp = context.getSharedPreferences("SP_USER_INFO",
				Context.MODE_PRIVATE);
		// This getter and the name, birthday, sex, pay password and message getters return "" when
		// nothing is stored. Score and money return "0" instead.
		String phone = sp.getString("SP_USER_INFO_PHONE", "");
		return phone;
	}

	/**
	 * 从SP里面取出用户birthday
	 * 
	 * @param context
	 * @return
	 */
	public static String getUserInfoBirthday(Context context) {
		SharedPreferences sp = context.getSharedPreferences("SP_USER_INFO",
				Context.MODE_PRIVATE);
		String birthday = sp.getString("SP_USER_INFO_BIRTHDAY", "");
		return birthday;
	}

	/**
	 * 从SP里面取出用户sex
	 * 
	 * @param context
	 * @return
	 */
	public static String getUserInfoSex(Context context) {
		SharedPreferences sp = context.getSharedPreferences("SP_USER_INFO",
				Context.MODE_PRIVATE);
		String sex = sp.getString("SP_USER_INFO_SEX", "");
		return sex;
	}

	/**
	 * 从SP里面取出用户Name
	 * 
	 * @param context
	 * @return
	 */
	public static String getUserInfoName(Context context) {
		SharedPreferences sp = context.getSharedPreferences("SP_USER_INFO",
				Context.MODE_PRIVATE);
		String name = sp.getString("SP_USER_INFO_NAME", "");
		return name;
	}

	/**
	 * 从SP里面取出用户PayPassword
	 * 
	 * @param context
	 * @return
	 */
	public static String getPayPassword(Context context) {
		SharedPreferences sp = context.getSharedPreferences("SP_USER_INFO",
				Context.MODE_PRIVATE);
		String paypassword = sp.getString("SP_USER_INFO_PAYPASSWORD", "");
		return paypassword;
	}

	/**
	 * 从SP里面取出Message
	 * 
	 * @param context
	 * @return
	 */
	public static String getMessage(Context context) {
		SharedPreferences sp = context.getSharedPreferences("SP_USER_INFO",
				Context.MODE_PRIVATE);
		String message = sp.getString("SP_USER_INFO_MESSAGE", "");
		return message;
	}

	/**
	 * 从SP里面取出BirthdayYear
	 * 
	 * @param context
	 * @return
	 */
	public static String getBirthdayYear(Context context) {
		SharedPreferences sp = context.getSharedPreferences("SP_USER_INFO",
				Context.MODE_PRIVATE);
		// These split keys are written only by saveUserInfo with a non-empty birthday or by
		// saveBirthdayYear, saveBirthdayMonth and saveBirthdayDay.
		String birthdayYear = sp.getString("SP_USER_INFO_BIRTHDAY_YEAR", "");
		return birthdayYear;
	}

	/**
	 * 从SP里面取出BirthdayMonth
	 * 
	 * @param context
	 * @return
	 */
	public static String getBirthdayMonth(Context context) {
		SharedPreferences sp = context.getSharedPreferences("SP_USER_INFO",
				Context.MODE_PRIVATE);
		String birthdayMonth = sp.getString("SP_USER_INFO_BIRTHDAY_MONTH", "");
		return birthdayMonth;
	}

	/**
	 * 从SP里面取出BirthdayDay
	 * 
	 * @param context
	 * @return
	 */
	public static String getBirthdayDay(Context context) {
		SharedPreferences sp = context.getSharedPreferences("SP_USER_INFO",
				Context.MODE_PRIVATE);
		String birthdayDay = sp.getString("SP_USER_INFO_BIRTHDAY_DAY", "");
		return birthdayDay;
	}

	/**
	 * Returns the same year it was given, so a caller can store and use the value in one
	 * expression; saveBirthdayMonth, saveBirthdayDay and the score and money savers follow the
	 * same pattern.
	 */
	public static String saveBirthdayYear(Context context, String year) {
		SharedPreferences sp = context.getSharedPreferences("SP_USER_INFO",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("SP_USER_INFO_BIRTHDAY_YEAR", year);
		edit.commit();
		DDLUtils.log("保存用户信息至SP：" + year);
		return year;
	}

	public static String saveBirthdayMonth(Context context, String month) {
		SharedPreferences sp = context.getSharedPreferences("SP_USER_INFO",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("SP_USER_INFO_BIRTHDAY_MONTH", month);
		edit.commit();
		DDLUtils.log("保存用户信息至SP：" + month);
		return month;
	}

	public static String saveBirthdayDay(Context context, String day) {
		SharedPreferences sp = context.getSharedPreferences("SP_USER_INFO",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("SP_USER_INFO_BIRTHDAY_DAY", day);
		edit.commit();
		DDLUtils.log("保存用户信息至SP：" + day);
		return day;
	}

	/**
	 * 从SP里面取出用户score
	 * 
	 * @param context
	 * @return
	 */
	public static String getUserInfoScore(Context context) {
		SharedPreferences sp = context.getSharedPreferences("SP_USER_INFO",
				Context.MODE_PRIVATE);
		// Score and money both default to "0" when absent.
		String score = sp.getString("SP_USER_INFO_SCORE", "0");
		return score;
	}

	/**
	 * 从SP里面取出用户money
	 * 
	 * @param context
	 * @return
	 */
	public static String getUserInfoMoney(Context context) {
		SharedPreferences sp = context.getSharedPreferences("SP_USER_INFO",
				Context.MODE_PRIVATE);
		String money = sp.getString("SP_USER_INFO_MONEY", "0");
		return money;
	}

	public static String saveUserInfoScore(Context context, String score) {
		SharedPreferences sp = context.getSharedPreferences("SP_USER_INFO",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("SP_USER_INFO_SCORE", score);
		edit.commit();
		DDLUtils.log("保存用户信息score至SP：" + score);
		return score;
	}

	public static String saveUserInfoMoney(Context context, String money) {
		SharedPreferences sp = context.getSharedPreferences("SP_USER_INFO",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("SP_USER_INFO_MONEY", money);
		edit.commit();
		DDLUtils.log("保存用户信息money至SP：" + money);
		return money;
	}

	/**
	 * 清空SP数据
	 * 
	 * @param context
	 */
	public static void clearUserInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences("SP_USER_INFO",
				Context.MODE_PRIVATE);
		// Removes every key in "SP_USER_INFO", including the split birthday keys, so every profile
		// getter falls back to its default. The "SP_USER" file is left as it was.
		sp.edit().clear().commit();
	}

	
	/**
	 * 清空SP数据
	 * 
	 * @param context
	 */
	public static void clearUser(Context context) {
		SharedPreferences sp = context.getSharedPreferences("SP_USER",
				Context.MODE_PRIVATE);
		// After this, isLogin returns false, and getTokenFromSp and getUserIdFromSp return "0".
		// "SP_USER_INFO" is not touched, so clearing both files takes both calls.
		sp.edit().clear().commit();
	}
}
