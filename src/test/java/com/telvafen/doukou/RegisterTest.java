/*
 * Checks RegisterActivity's code button and registration against StubServer. The phone used is not
 * a seed user. The button counts down on the main looper's clock, and registering needs the last
 * code StubServer issued.
 */
package com.telvafen.doukou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.Button;

import com.doukou.R;
import com.telvafen.doukou.Activity.user.RegisterActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

public class RegisterTest extends AppTestBase {

	/**
	 * This number differs from the seed phone, so StubServer has no user for it until registration
	 * succeeds.
	 */
	static final String PHONE = "13900139000";

	@Test
	public void sendCodeRefusesAnEmptyPhoneThenSendsAndCountsDown() {
		RegisterActivity register = open(RegisterActivity.class);
		Button send = register.findViewById(R.id.btn_verfication_register);
		String label = send.getText().toString();
		send.performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		// With no phone entered, only the toast appears. The button keeps its label and no
		// countdown starts.
		assertEquals(label, send.getText().toString());

		fill(register, R.id.edit_phone_register, PHONE);
		send.performClick();
		waitForToast("验证码已发送");
		// The issued code is six digits. While counting down, the button shows 已发送( and cannot be
		// clicked.
		assertTrue(StubServer.lastCode(PHONE).matches("\\d{6}"));
		assertTrue(send.getText().toString().startsWith("已发送("));
		assertFalse(send.isClickable());
		// Advancing the looper 61 seconds runs the countdown to its end, which restores 重新获取 and
		// clickability.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新获取", send.getText().toString());
		assertTrue(send.isClickable());
	}

	@Test
	public void registerRefusesAWrongCodeAndClosesOnSuccess() {
		RegisterActivity register = open(RegisterActivity.class);
		fill(register, R.id.edit_phone_register, PHONE);
		fill(register, R.id.edit_register_pwd, "abc123");
		register.findViewById(R.id.btn_verfication_register).performClick();
		// This waits for the code on StubServer rather than on the toast, because only the code is
		// needed here.
		waitFor("code", () -> StubServer.lastCode(PHONE) != null);
		fill(register, R.id.editCaptcha, "x" + StubServer.lastCode(PHONE));
		register.findViewById(R.id.btn_register).performClick();
		waitForToast("验证码错误");
		assertFalse(register.isFinishing());
		// A wrong code creates no account.
		assertNull(StubServer.user(PHONE));

		fill(register, R.id.editCaptcha, StubServer.lastCode(PHONE));
		register.findViewById(R.id.btn_register).performClick();
		waitForToast("注册成功");
		assertTrue(register.isFinishing());
		assertEquals("abc123", StubServer.user(PHONE).password);
	}
}
