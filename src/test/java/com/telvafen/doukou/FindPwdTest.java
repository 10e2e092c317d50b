/*
 * Resets the seed user's password through FindPwdActivity against StubServer. A corrupted code is
 * refused and the stored password stays unchanged. The real code then sets the new password and
 * closes the screen.
 */
package com.telvafen.doukou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.doukou.R;
import com.telvafen.doukou.Activity.user.FindPwdActivity;

import org.junit.Test;

import stubserver.StubServer;

public class FindPwdTest extends AppTestBase {

	@Test
	public void resetNeedsTheCodeSentToThePhone() {
		String phone = StubServer.SEED_PHONE;
		FindPwdActivity find = open(FindPwdActivity.class);
		fill(find, R.id.edit_find_phone, phone);
		fill(find, R.id.edit_pwd_find, "newpass1");
		find.findViewById(R.id.btn_verfication_find).performClick();
		waitForToast("验证码已发送");
		// Prefixing "x" makes the entry differ from the last issued code, whatever its digits are.
		fill(find, R.id.edit_verfication_find, "x" + StubServer.lastCode(phone));
		find.findViewById(R.id.btn_find_pwd).performClick();
		waitForToast("验证码错误");
		assertFalse(find.isFinishing());
		// The failed attempt must leave the seed password untouched on StubServer.
		assertEquals(StubServer.SEED_PASSWORD, StubServer.user(phone).password);

		fill(find, R.id.edit_verfication_find, StubServer.lastCode(phone));
		find.findViewById(R.id.btn_find_pwd).performClick();
		waitForToast("密码重置成功");
		assertTrue(find.isFinishing());
		assertEquals("newpass1", StubServer.user(phone).password);
		// StubServer.cameInPlain must report false for the reset endpoint.
		assertFalse(StubServer.cameInPlain("v2/user/findpassword.json"));
	}
}
