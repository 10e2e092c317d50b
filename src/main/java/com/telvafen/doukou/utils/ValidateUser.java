/*
 * Checks a login form's user and password fields, shows one short toast for the first problem
 * found, and returns true only when both pass.
 */
package com.telvafen.doukou.utils;

import android.content.Context;
import android.widget.EditText;

import com.drarenor.utils.RegexValidateUtil;

public class ValidateUser {

	/**
	 * 检查用户名和密码
	 * 
	 * @param context
	 * @param editUser
	 * @param editPwd
	 * @return
	 */
	public static boolean validateUser(Context context, EditText editUser,
			EditText editPwd) {
		boolean ok = false;
		String userName = editUser.getText().toString();
		String pwd = editPwd.getText().toString();
		
		// The empty-name check runs before the format check. The password is checked only after
		// the name passes one of the three RegexValidateUtil checks, so a badly formed name never
		// gets a password toast.
		if ("".equals(userName)) {
			DDLUtils.toastShort(context, "用户名不能为空。");
		} else if (RegexValidateUtil.checkMobileNumber(userName)//手机号
				|| RegexValidateUtil.checkEmail(userName)//邮箱地址
				|| RegexValidateUtil.checkCharacter(userName)//用户名
			) {
			
			if ("".equals(pwd)) {
				DDLUtils.toastShort(context, "密码不能为空。");
			} else {
				ok = true;
			}
			
		} else {
			DDLUtils.toastShort(context, "用户名输入有误。");
		}
		return ok;
	}
}
