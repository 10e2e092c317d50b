/*
 * Exercises LoginActivity against StubServer. Bad input is refused before any request is made, and
 * a server refusal leaves no login stored. A full login from the user tab returns a result that
 * makes the tab fetch and show the user's info. The user tab helpers come from UserTabTest.
 */
package com.telvafen.doukou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.doukou.R;
import com.telvafen.doukou.Activity.MainActivity;
import com.telvafen.doukou.Activity.user.LoginActivity;
import com.telvafen.doukou.utils.SpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class LoginTest extends AppTestBase {

	@Test
	public void emptyUserEmptyPasswordAndMalformedNameAreRefused() {
		LoginActivity login = open(LoginActivity.class);
		// Each row is user, password and expected toast. The third name contains a space, which is
		// refused as malformed.
		String[][] cases = { { "", "123456", "用户名不能为空。" }, { StubServer.SEED_PHONE, "", "密码不能为空。" },
				{ "138 0013", "123456", "用户名输入有误。" } };
		for (String[] c : cases) {
			fill(login, R.id.tv_user, c[0]);
			fill(login, R.id.tv_password, c[1]);
			login.findViewById(R.id.btn_login).performClick();
			// The toast is checked straight after the click without running the looper, so these
			// refusals must show their toast during the click itself.
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// None of the refusals may show the loading layout or give the seed user a token.
		assertEquals(View.GONE, login.findViewById(R.id.layout_loading).getVisibility());
		assertNull(StubServer.user(StubServer.SEED_PHONE).token);
	}

	@Test
	public void aRefusedLoginShowsTheServersMessageAndStoresNoToken() {
		LoginActivity login = open(LoginActivity.class);
		fill(login, R.id.tv_user, StubServer.SEED_PHONE);
		fill(login, R.id.tv_password, "wrong1");
		login.findViewById(R.id.btn_login).performClick();
		waitForToast("用户名或密码错误");
		assertFalse(login.isFinishing());
		assertFalse(SpUtils.isLogin(RuntimeEnvironment.getApplication()));

		// A reply with status false is refused even though it carries a token and user id. Its
		// message is shown, and nothing is stored.
		StubServer.nextBody("v2/user/login.json", "{\"status\":false,\"msg\":\"账号已停用\",\"data\":{\"token\":\"t1\",\"user_id\":1}}");
		login.findViewById(R.id.btn_login).performClick();
		waitForToast("账号已停用");
		assertEquals(View.GONE, login.findViewById(R.id.layout_loading).getVisibility());
		assertFalse(SpUtils.isLogin(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void loginFromTheUserTabStoresTheTokenAndShowsTheUsersInfo() {
		MainActivity main = UserTabTest.openUserTab();
		View tab = UserTabTest.tab(main);
		tab.findViewById(R.id.user_layout).performClick();
		Intent toLogin = started(main);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// The name is changed on StubServer before logging in, so the info fetched afterwards must
		// show "小明" and not a cached value.
		StubServer.user(StubServer.SEED_PHONE).username = "小明";
		LoginActivity login = open(LoginActivity.class, toLogin);
		fill(login, R.id.tv_user, StubServer.SEED_PHONE);
		fill(login, R.id.tv_password, StubServer.SEED_PASSWORD);
		login.findViewById(R.id.btn_login).performClick();
		waitFor("login", login::isFinishing);
		// The login screen finishes with result code 1. The stored token and user id must match
		// what StubServer issued.
		assertEquals(1, Shadows.shadowOf(login).getResultCode());
		StubServer.User user = StubServer.user(StubServer.SEED_PHONE);
		assertEquals(user.token, SpUtils.getTokenFromSp(main));
		assertEquals(String.valueOf(user.id), SpUtils.getUserIdFromSp(main));
		assertFalse(StubServer.cameInPlain("v2/user/login.json"));

		// The result is passed to MainActivity by hand with the intent that started the login. The
		// info reply then arrives on the main looper, hence waitFor.
		Shadows.shadowOf(main).receiveResult(toLogin, 1, new Intent());
		waitFor("user info", () -> "小明".equals(text(tab, R.id.tv_name_user_frament)));
		// These are the seed user's points and balance as StubServer returns them.
		assertEquals("1000", text(tab, R.id.tv_doubi));
		assertEquals("¥100.00", text(tab, R.id.tv_balance));
	}
}
