/*
 * Checks that ValidateUser.validateUser accepts the sample mobile number, email address and plain
 * name and refuses the other sample names with one fixed toast. It also checks RegexValidateUtil's
 * mobile-number rule directly.
 */
package com.telvafen.doukou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.drarenor.utils.RegexValidateUtil;
import com.telvafen.doukou.utils.ValidateUser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ValidateUserTest extends AppTestBase {

	/**
	 * Builds both fields on the Robolectric application with a fixed six-digit password, so only
	 * the user name decides the result.
	 */
	static boolean valid(String user) {
		Context c = RuntimeEnvironment.getApplication();
		EditText name = new EditText(c);
		EditText pwd = new EditText(c);
		name.setText(user);
		pwd.setText("123456");
		return ValidateUser.validateUser(c, name, pwd);
	}

	@Test
	public void phonesEmailsAndPlainNamesPassOtherNamesAreRefused() {
		for (String user : new String[] { "13800138000", "li.si+1@mail.example", "小明_user1" }) {
			assertTrue(user, valid(user));
		}
		for (String user : new String[] { "li si", "li@mail", "user-1", "小明!" }) {
			assertFalse(user, valid(user));
			// The toast text is checked after each refused name.
			assertEquals("用户名输入有误。", ShadowToast.getTextOfLatestToast());
		}
		assertTrue(RegexValidateUtil.checkMobileNumber("13800138000"));
		// A ten-digit number, and an eleven-digit one that starts with 2, are both expected to
		// fail.
		assertFalse(RegexValidateUtil.checkMobileNumber("1380013800"));
		assertFalse(RegexValidateUtil.checkMobileNumber("23800138000"));
	}
}
