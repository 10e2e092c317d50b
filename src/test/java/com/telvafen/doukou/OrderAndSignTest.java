/*
 * Calls jsForOrder and jsForSign on the page interface, logged out and logged in. Each test checks
 * dialogs, toasts, started screens and the seed user's record on StubServer. Logged out, both
 * calls start LoginActivity and leave no order and no sign day.
 */
package com.telvafen.doukou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.ListView;

import com.doukou.R;
import com.telvafen.doukou.Activity.MainActivity;
import com.telvafen.doukou.Activity.user.LoginActivity;
import com.telvafen.doukou.Activity.user.RebateActivity;
import com.telvafen.doukou.utils.JavaScriptinterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;


/** Reporting an order, and the daily sign-in. */
public class OrderAndSignTest extends WebTestBase {

	@Test
	public void loggedOutOrderAndSignGoToLogin() {
		MainActivity main = open(MainActivity.class);
		JavaScriptinterface page = home(main);
		// The order number and the second argument "1" are passed through as the page would send
		// them.
		page.jsForOrder("1234567890", "1");
		assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
		page.jsForSign();
		assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
		assertTrue(seed().rebateOrders.isEmpty());
		assertNull(seed().lastSignDay);
	}

	@Test
	public void reportedOrderLeadsToTheRebateCentreAndIsRefusedTwice() {
		login();
		MainActivity main = open(MainActivity.class);
		JavaScriptinterface page = home(main);
		page.jsForOrder("1234567890", "1");
		// The confirmation dialog appears only after the server reply is handled on the main
		// looper.
		waitFor("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("订单号提交完成，系统正努力的为您跟踪订单信息，您可到返利中心查看详情~",
				shadowOf(dialog).getMessage().toString());
		// The reported order number is recorded as the first of the seed user's rebate orders.
		assertEquals("1234567890", seed().rebateOrders.get(0).get("order_sn"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work the positive button posts, which starts RebateActivity.
		shadowOf(main.getMainLooper()).idle();
		assertEquals(RebateActivity.class.getName(), started(main).getComponent().getClassName());

		// Reporting the same number again is refused, and the seed still holds exactly one order.
		page.jsForOrder("1234567890", "1");
		waitForToast("该订单已提交过");
		assertEquals(1, seed().rebateOrders.size());
	}

	@Test
	public void orderFromTheRebateCentreReloadsItsWholeList() {
		login();
		RebateActivity rebate = open(RebateActivity.class);
		WebView web = web(rebate);
		String all = loaded(web);
		WebPagesTest.failAndReload(rebate, all);
		ListView menu = rebate.findViewById(R.id.list_rebate_menu);
		// The menu counts come from a server reply, so the test waits until more than one row is
		// present.
		waitFor("menu", () -> menu.getAdapter().getCount() > 1);
		JavaScriptinterfaceTest.follow(rebate, "http://shop.other.example/b/3.html");
		// Row 1 loads a filtered url, so the WebView no longer shows the all-orders page.
		menu.performItemClick(null, 1, 0);
		assertNotEquals(all, loaded(web));

		js(web).jsForOrder("2233445566", "2");
		waitForToast("订单提交成功");
		// A successful report resets the rebate centre to the all-orders url and title.
		assertEquals(all, loaded(web));
		assertEquals("全部订单", title(rebate));
		assertEquals("2233445566", seed().rebateOrders.get(0).get("order_sn"));
	}

	@Test
	public void signTellsThePageItsPointsOnceADay() {
		login();
		int score = seed().score;
		WebView web = open(MainActivity.class).findViewById(R.id.webView_home);
		js(web).jsForSign();
		waitFor("sign", () -> loaded(web).startsWith("javascript:"));
		// The second argument '5' matches the 5 points the seed user gains from this sign-in.
		assertEquals("javascript:showInfoFromJava('1','5','10')", loaded(web));
		assertEquals(score + 5, seed().score);

		js(web).jsForSign();
		// A second sign-in on the same day is refused and the score stays at +5.
		waitForToast("今天已经签到过了");
		assertEquals(score + 5, seed().score);
	}
}
