/*
 * Drives the wallet screens against the stub server's seed data: the balance and points tabs of
 * WalletActivity, withdrawing through WithDrawActivity and returning its result, and the points
 * orders in DoubiOrderActivity. Each test logs in, may change seed() before a screen opens, then
 * polls with waitFor because the screens load their data asynchronously. The expected numbers
 * (100.00 total, 20.00 frozen, 80 usable, 1000 points) come from the seed account.
 */
package com.telvafen.doukou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.doukou.R;
import com.telvafen.doukou.Activity.user.DoubiOrderActivity;
import com.telvafen.doukou.Activity.user.WalletActivity;
import com.telvafen.doukou.Activity.user.WithDrawActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.util.Map;

import stubserver.StubServer;


/** The wallet's two tabs, withdrawing, and the points orders. */
public class WalletTest extends AppTestBase {

	/**
	 * PAGER_NUMBER picks the starting tab; the first test checks that 1 opens on the points page,
	 * and the balance tests pass 0.
	 */
	static WalletActivity wallet(int page) {
		login();
		return open(WalletActivity.class, new Intent().putExtra("PAGER_NUMBER", page));
	}

	/** The text of a view in row (or header) position of a screen's list. */
	static String cell(Activity screen, int list, int position, int id) {
		// A row view is made fresh from the adapter rather than taken from the laid-out children,
		// so rows that are not on screen can still be read.
		ListView view = (ListView) screen.findViewById(list);
		return ((TextView) view.getAdapter().getView(position, null, view).findViewById(id)).getText().toString();
	}

	static void clickHeader(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.list_balance);
		// Row 0 is the usable-balance header; clicking it is how the wallet starts a withdrawal.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
	}

	@Test
	public void walletShowsBalanceAndPointsAndLeadsToTheScoreMall() {
		// Seeded before the wallet opens, so the entry is the first history row: position 3 in the
		// balance list and 2 in the points list, after the rows ahead of the history.
		seed().moneyList.add(Map.of("add_time", "2024-01-02 10:00:00",
				"type", "返利", "money", "+5.00", "status", "已到账"));
		seed().scoreList.add(Map.of("add_time", "2024-01-02 10:00:00",
				"score", "+35", "type", "签到"));
		WalletActivity wallet = wallet(1);
		assertEquals(1, ((ViewPager) wallet.findViewById(R.id.pager_wallet)).getCurrentItem());
		waitFor("points", () -> "1000".equals(cell(wallet, R.id.list_doubi, 0, R.id.tv_doubi_total)));
		assertEquals("+35", cell(wallet, R.id.list_doubi, 2, R.id.tv_doubi_change));
		assertEquals("签到", cell(wallet, R.id.list_doubi, 2, R.id.tv_doubi_type));
		// The header shows the usable balance with one decimal and an arrow ("80.0元  >"), while
		// row 1 shows total and frozen money with two decimals.
		waitFor("balance", () -> "80.0元  >".equals(cell(wallet, R.id.list_balance, 0, R.id.tv_use_money)));
		assertEquals("100.00元", cell(wallet, R.id.list_balance, 1, R.id.tv_total_money));
		assertEquals("20.00元", cell(wallet, R.id.list_balance, 1, R.id.tv_freeze_money));
		assertEquals("+5.00元", cell(wallet, R.id.list_balance, 3, R.id.tv_balance_money_change));
		assertEquals("返利", cell(wallet, R.id.list_balance, 3, R.id.tv_balance_type));

		// The score-mall button finishes the wallet with result code 1204 and main_index 3 for the
		// screen that opened it.
		wallet.findViewById(R.id.exchange_score).performClick();
		assertTrue(wallet.isFinishing());
		assertEquals(1204, Shadows.shadowOf(wallet).getResultCode());
		assertEquals(3, Shadows.shadowOf(wallet).getResultIntent().getIntExtra("main_index", 0));
	}

	@Test
	public void leavingTheWalletBeforeItsBalanceFailsToLoadDoesNotCrash() throws IOException {
		login();
		// a network that holds the requests until the wallet is closed, then drops them
		ServerSocket network = new ServerSocket(0);
		// proxyTo sends the app's HTTP through a socket that accepts but never answers, so the
		// wallet's requests hang.
		ProxySelector original = proxyTo(network.getLocalPort());
		try {
			ActivityController<WalletActivity> wallet = Robolectric.buildActivity(WalletActivity.class,
					new Intent().putExtra("PAGER_NUMBER", 0)).setup();
			// Idling the main looper lets the wallet send its requests before it is closed.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			// The wallet is destroyed while its requests are still pending.
			wallet.pause().stop().destroy();
		} finally {
			// Closing the socket makes the pending requests fail only now, after the wallet is
			// gone. The default proxy is restored so later tests reach the stub server again.
			network.close();
			ProxySelector.setDefault(original);
		}
		// Waits one second for the failure callbacks to run against the destroyed wallet; the test
		// fails only if something throws meanwhile.
		long end = System.currentTimeMillis() + 1000;
		waitFor("the failed requests", () -> System.currentTimeMillis() > end);
	}

	@Test
	public void aPointsAnswerWithoutAListShowsTheTotalAndAnEmptyHistory() {
		// Replaces the next answer for the points path with one whose list is null.
		StubServer.nextBody("v2/member/score.json", "{\"status\":true,\"msg\":\"获取成功\",\"data\":{\"total\":1000,\"list\":null}}");
		WalletActivity wallet = wallet(1);
		waitFor("points", () -> "1000".equals(cell(wallet, R.id.list_doubi, 0, R.id.tv_doubi_total)));
		assertNull(ShadowToast.getTextOfLatestToast());
		// Only the two rows ahead of the history remain.
		assertEquals(2, ((ListView) wallet.findViewById(R.id.list_doubi)).getCount());
	}

	@Test
	public void withdrawGoesThroughAndTheBalanceReloads() {
		WalletActivity wallet = wallet(0);
		waitFor("balance", () -> "80.0元  >".equals(cell(wallet, R.id.list_balance, 0, R.id.tv_use_money)));
		clickHeader(wallet);
		// The start request is only peeked, not taken, so it can be answered with receiveResult
		// below once opens() has started the withdraw screen.
		Intent request = Shadows.shadowOf(wallet).peekNextStartedActivity();
		WithDrawActivity draw = opens(wallet, WithDrawActivity.class);
		assertEquals("80.0元", text(draw, R.id.tv_total_momey));
		fill(draw, R.id.edit_draw_money, "30");
		fill(draw, R.id.edit_alipay_account, "pay@example.com");
		fill(draw, R.id.edit_alipay_name, "张三");
		fill(draw, R.id.edit_draw_pwd, "123456");
		draw.findViewById(R.id.btn_draw_now).performClick();
		waitForToast("提现申请已提交");
		assertTrue(draw.isFinishing());
		assertEquals(99, Shadows.shadowOf(draw).getResultCode());
		// The stub server applies the withdrawal: 80.00 usable minus 30 leaves 50.00.
		assertEquals(new BigDecimal("50.00"), seed().useMoney);

		// Returning result code 99 to the wallet makes it reload the balance, which must then read
		// 50.0 with a -30.00 entry as the first history row.
		Shadows.shadowOf(wallet).receiveResult(request, 99, null);
		waitFor("reload", () -> "50.0元  >".equals(cell(wallet, R.id.list_balance, 0, R.id.tv_use_money)));
		assertEquals("-30.00元", cell(wallet, R.id.list_balance, 3, R.id.tv_balance_money_change));
	}

	@Test
	public void withdrawIsRefusedWithoutUsableBalanceOrWithAWrongPayPassword() {
		seed().useMoney = BigDecimal.ZERO;
		WalletActivity wallet = wallet(0);
		// The header can't be awaited here because its amount is zero, so the wait is on the total
		// row.
		waitFor("balance", () -> "100.00元".equals(cell(wallet, R.id.list_balance, 1, R.id.tv_total_money)));
		clickHeader(wallet);
		waitForToast("抱歉，您没有可提现余额。");
		assertNull(started(wallet));

		seed().useMoney = new BigDecimal("80.00");
		// Opens the withdraw screen directly, passing the usable balance as a double in USE_MONEY.
		WithDrawActivity draw = open(WithDrawActivity.class, new Intent().putExtra("USE_MONEY", 80.0));
		fill(draw, R.id.edit_draw_money, "80");
		fill(draw, R.id.edit_alipay_account, "pay@example.com");
		fill(draw, R.id.edit_alipay_name, "张三");
		// 654321 is not the 123456 that the successful withdrawal above used, so the server
		// refuses it and the balance stays 80.00.
		fill(draw, R.id.edit_draw_pwd, "654321");
		draw.findViewById(R.id.btn_draw_now).performClick();
		waitForToast("提现密码错误");
		assertFalse(draw.isFinishing());
		assertEquals(new BigDecimal("80.00"), seed().useMoney);
	}

	@Test
	public void pointsOrdersListTheExchangedGoodsAndTheTotal() {
		seed().orders.add(Map.of("goods_name", "保温杯", "exchange_time",
				"2024-01-02 10:00:00", "score", "800", "status", "待发货", "product_img", "http://api.mall.example/img/goods2.png"));
		login();
		DoubiOrderActivity orders = open(DoubiOrderActivity.class);
		// The total shown is the seed account's 1000 points, the same total as the points tab.
		waitFor("total", () -> "1000".equals(text(orders, R.id.tv_total_score)));
		waitFor("orders", () -> ((ListView) orders.findViewById(R.id.list_doubi_order)).getCount() == 1);
		assertEquals("保温杯", cell(orders, R.id.list_doubi_order, 0, R.id.tv_doubi_order_name));
		assertEquals("800", cell(orders, R.id.list_doubi_order, 0, R.id.tv_user_score));
		assertEquals("待发货", cell(orders, R.id.list_doubi_order, 0, R.id.tv_doubi_order_statue));
	}
}
