/*
 * Tests the score mall tab of MainActivity, whose goods list comes from the stub server. The
 * list's adapter has a header row, so five adapter rows mean four goods and row(i) shifts by one.
 * Rows are built straight from the adapter, not found on screen. The tests cover the logged-out
 * redirect to login, the detail intent, the no-stock row, the wait layer after a one-item answer,
 * and the fail layer with its reload.
 */
package com.telvafen.doukou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.doukou.R;
import com.telvafen.doukou.Activity.MainActivity;
import com.telvafen.doukou.Activity.ScoregoodsActivity;
import com.telvafen.doukou.Activity.user.LoginActivity;

import org.junit.Test;

import java.net.ProxySelector;

import stubserver.StubServer;

/** The score mall tab's goods list and its buttons. */
public class ScoreMallTest extends AppTestBase {

	private static MainActivity openMall() {
		// main_index 3 opens the main screen on the tab that holds listview_scoremall.
		return open(MainActivity.class, new Intent().putExtra("main_index", 3));
	}

	private static ListView list(MainActivity main) {
		return (ListView) main.findViewById(R.id.listview_scoremall);
	}

	/** Goods row i (0 = first goods) as the list makes it; the list's first row is its header. */
	private static View row(MainActivity main, int i) {
		// A null convertView makes the adapter build a fresh row, whose own button listeners the
		// tests then click.
		return list(main).getAdapter().getView(i + 1, null, list(main));
	}

	private static MainActivity openLoadedMall() {
		MainActivity main = openMall();
		// Five adapter rows are the header plus the four goods of the stub server's default
		// answer.
		waitFor("goods list", () -> list(main).getAdapter().getCount() == 5);
		return main;
	}

	@Test
	public void goodsRowsLeadToLoginWhenLoggedOut() {
		MainActivity main = openLoadedMall();
		View first = row(main, 0);
		assertEquals("帆布袋", text(first, R.id.tv_score_goods_name));
		assertEquals("300", text(first, R.id.tv_score));
		assertEquals("立即兑换", text(first, R.id.tv_buy_now));
		// Logged out, the exchange button starts LoginActivity instead of the detail.
		first.findViewById(R.id.tv_buy_now).performClick();
		assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
	}

	@Test
	public void loggedInInStockRowOpensTheDetailAndNoStockRowDoesNothing() {
		login();
		MainActivity main = openLoadedMall();
		// Row 1 is the second goods; its intent carries the goods id 2 as a string extra.
		row(main, 1).findViewById(R.id.tv_buy_now).performClick();
		Intent detail = started(main);
		assertEquals(ScoregoodsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("SCORE_GOODS_ID"));
		// Row 3 is out of stock: its button shows the no-stock text and starts nothing.
		View noStock = row(main, 3);
		assertEquals("库存不足", text(noStock, R.id.tv_buy_now));
		noStock.findViewById(R.id.tv_buy_now).performClick();
		assertNull(started(main));
	}

	@Test
	public void aListOfOneGoodsItemIsNotLeftUnderTheWaitLayer() {
		// The next list answer holds one goods item, so the adapter has two rows, the header and
		// that item, and the wait layer must still end up hidden.
		StubServer.nextBody("v2/score/getgoodsscore.json", "{\"status\":true,\"msg\":\"获取成功\",\"data\":[{\"id\":\"1\","
				+ "\"goods_name\":\"帆布袋\",\"score\":\"300\",\"p_price\":\"29.00\",\"stock\":\"20\",\"product_img\":\"\"}]}");
		MainActivity main = openMall();
		waitFor("goods list", () -> list(main).getAdapter().getCount() == 2);
		assertEquals(View.GONE, main.findViewById(R.id.layout_wait).getVisibility());
	}

	@Test
	public void failedLoadShowsTheFailLayerAndReloadFetchesTheList() {
		// no network: every connection goes to a closed port
		ProxySelector original = proxyTo(1);
		MainActivity main;
		try {
			main = openMall();
			waitFor("fail layer", () -> main.findViewById(R.id.layout_fail).getVisibility() == View.VISIBLE);
		} finally {
			// Restoring the previous selector in finally lets the reload and later tests reach the
			// stub server even if the wait fails.
			ProxySelector.setDefault(original);
		}
		main.findViewById(R.id.btn_reload).performClick();
		// Reload hides the fail layer at once, before the list arrives.
		assertEquals(View.GONE, main.findViewById(R.id.layout_fail).getVisibility());
		waitFor("goods list", () -> list(main).getAdapter().getCount() == 5);
	}
}
