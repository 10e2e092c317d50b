/*
 * Drives the security centre against the stub server. Each test logs in, opens SafeActivity,
 * follows taps into the next screen with opens, and checks both what the screens show and what the
 * stub server stored. loginWithInfo and sendCode are shared helpers, and SettingTest and
 * UserInfoTest also call loginWithInfo. A code is read back with StubServer.lastCode for the phone
 * it was sent to, so it must be sent through the screen before it can be typed. AppTestBase
 * supplies login, open, opens, fill, text, started and the waits.
 */
package com.telvafen.doukou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.doukou.R;
import com.telvafen.doukou.Activity.WelcomeActivity;
import com.telvafen.doukou.Activity.user.BindNewActivity;
import com.telvafen.doukou.Activity.user.ChangePwdActivity;
import com.telvafen.doukou.Activity.user.DrawPwdAuthActivity;
import com.telvafen.doukou.Activity.user.PayPwdActivity;
import com.telvafen.doukou.Activity.user.PhoneAuthActivity;
import com.telvafen.doukou.Activity.user.SafeActivity;
import com.telvafen.doukou.utils.SpUtils;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The security centre, changing phone, login password and withdrawal password. */
public class SafeTest extends AppTestBase {

	/**
	 * The seed user's phone; the screens show it masked as 138****8000, as the first test asserts.
	 */
	static final String PHONE = StubServer.SEED_PHONE;

	/** Logs in; the start screen stores the user's info, as on the app's next start. */
	static void loginWithInfo() {
		login();
		// Opening WelcomeActivity after login is what fills the stored user info, so the wait
		// polls until SpUtils holds a non-empty phone before any screen that reads it is opened.
		open(WelcomeActivity.class);
		waitFor("user info", () -> !SpUtils.getUserInfoPhone(RuntimeEnvironment.getApplication()).isEmpty());
	}

	/** Sends a code to the phone through the screen's button and types it (or a wrong one). */
	static void sendCode(Activity screen, int button, String phone, int edit, boolean right) {
		screen.findViewById(button).performClick();
		// Waiting for the sent toast comes before lastCode is read, so the code the stub server
		// issued for this phone exists; a wrong entry types 000000 instead.
		waitForToast("验证码已发送");
		fill(screen, edit, right ? StubServer.lastCode(phone) : "000000");
	}

	@Test
	public void changePhoneChecksTheOldPhoneThenBindsTheNewOne() {
		loginWithInfo();
		SafeActivity safe = open(SafeActivity.class);
		// The centre masks the middle digits of the seed phone.
		assertEquals("138****8000", text(safe, R.id.tv_phone_safe));
		safe.findViewById(R.id.layout_bind_phone).performClick();
		PhoneAuthActivity auth = opens(safe, PhoneAuthActivity.class);
		assertEquals("安全手机号码为:138****8000", text(auth, R.id.tv_phone_bind_auth));
		// A wrong code comes first: the check must refuse it with a toast and start no screen.
		sendCode(auth, R.id.btn_send_code_bind_auth, PHONE, R.id.edit_code_change_phone, false);
		auth.findViewById(R.id.actionbar_right).performClick();
		waitForToast("验证码错误");
		assertNull(started(auth));
		// Only the field is corrected; the code already sent is reused, so no second send is
		// needed.
		fill(auth, R.id.edit_code_change_phone, StubServer.lastCode(PHONE));
		auth.findViewById(R.id.actionbar_right).performClick();
		waitForToast("验证成功");
		BindNewActivity bind = opens(auth, BindNewActivity.class);
		fill(bind, R.id.edit_new_phone, "13900139000");
		// The new number gets its own code, read back by that number rather than by PHONE.
		sendCode(bind, R.id.btn_send_code_bind_new, "13900139000", R.id.edit_code_new_phone, true);
		bind.findViewById(R.id.actionbar_right).performClick();
		// Binding finishes the screen; the stub server then has user id 1 under the new number and
		// none under the old, and the stored phone follows it.
		waitFor("bound", bind::isFinishing);
		assertEquals(1, StubServer.user("13900139000").id);
		assertNull(StubServer.user(PHONE));
		assertEquals("13900139000", SpUtils.getUserInfoPhone(bind));
	}

	@Test
	public void changeLoginPasswordRefusesAWrongOldOne() {
		loginWithInfo();
		SafeActivity safe = open(SafeActivity.class);
		safe.findViewById(R.id.layout_change_pwd).performClick();
		ChangePwdActivity change = opens(safe, ChangePwdActivity.class);
		// A wrong old password must be refused by toast and leave the screen open.
		fill(change, R.id.edit_old_pwd_change, "000000");
		fill(change, R.id.edit_new_pwd_change, "654321");
		change.findViewById(R.id.actionbar_right).performClick();
		waitForToast("原密码错误");
		assertFalse(change.isFinishing());
		// Only the old field is corrected; the new password 654321 typed earlier stays in its
		// field.
		fill(change, R.id.edit_old_pwd_change, StubServer.SEED_PASSWORD);
		change.findViewById(R.id.actionbar_right).performClick();
		waitFor("changed", change::isFinishing);
		assertEquals("654321", StubServer.user(PHONE).password);
		// The stub server must not report the password change request to this endpoint as having
		// come in plain.
		assertFalse(StubServer.cameInPlain("v2/member/changepassword.json"));
	}

	@Test
	public void setWithdrawalPasswordNeedsTheCodeAndTwoMatchingEntries() {
		// Clearing the seed user's withdrawal password before login makes the centre show it as
		// not set.
		StubServer.user(PHONE).payPassword = "";
		loginWithInfo();
		SafeActivity safe = open(SafeActivity.class);
		assertEquals("请设置", text(safe, R.id.tv_is_set_pay_pwd));
		safe.findViewById(R.id.layout_draw_pwd).performClick();
		DrawPwdAuthActivity auth = opens(safe, DrawPwdAuthActivity.class);
		// This screen uses the same button and code field ids as the phone check screen, here with
		// the right code at once.
		sendCode(auth, R.id.btn_send_code_bind_auth, PHONE, R.id.edit_code_change_phone, true);
		auth.findViewById(R.id.actionbar_right).performClick();
		waitForToast("验证成功");
		PayPwdActivity pay = opens(auth, PayPwdActivity.class);
		fill(pay, R.id.edit_draw_pwd, "111111");
		fill(pay, R.id.edit_draw_pwd2, "222222");
		// Mismatched entries are refused on the client: the toast is read without waiting, and the
		// posting layer stays hidden.
		pay.findViewById(R.id.actionbar_right).performClick();
		assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, pay.findViewById(R.id.layout_post).getVisibility());
		fill(pay, R.id.edit_draw_pwd2, "111111");
		pay.findViewById(R.id.actionbar_right).performClick();
		waitFor("set", pay::isFinishing);
		// Destroying the finished pay screen must not finish the auth screen that started it.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(pay);
		assertFalse(auth.isFinishing());
		assertEquals("111111", StubServer.user(PHONE).payPassword);
		assertFalse(StubServer.cameInPlain("v2/member/setpaypassword.json"));
		// A freshly opened centre now shows the withdrawal password as set.
		assertEquals("可修改", text(open(SafeActivity.class), R.id.tv_is_set_pay_pwd));
	}
}
