/*
 * Seeds three rebate orders and logs in, then opens RebateActivity and checks the signed order
 * page it loads. It also checks the filter menu's counts and the url that a chosen row loads.
 */
package com.telvafen.doukou;

import static com.telvafen.doukou.WalletTest.cell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.doukou.R;
import com.telvafen.doukou.Activity.user.RebateActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.Map;

/** The rebate centre's signed order page and its filter menu. */
public class RebateTest extends AppTestBase {

	@Test
	public void rebateCentreShowsTheSignedPageAndFiltersByStatus() {
		// Orders are added before the screen opens, so the menu counts include them. Statuses 1,
		// 1, 2 give 2 of status "1" and 1 of status "2".
		String[] statuses = { "1", "1", "2" };
		for (int i = 0; i < statuses.length; i++) {
			seed().rebateOrders.add(Map.of("order_sn", "A" + i, "status", statuses[i],
					"add_time", "2024-01-02 10:00:00"));
		}
		login();
		RebateActivity rebate = open(RebateActivity.class);
		WebView web = (WebView) rebate.findViewById(R.id.webView_new);
		String page = Shadows.shadowOf(web).getLastLoadedUrl();
		// The url must carry userid=1, a numeric timestamp, and a sign of 32 lowercase hex digits.
		assertTrue(page, page.matches("https://app\\.shop\\.example/member/order\\.html\\?userid=1&timestamp=\\d+&sign=[0-9a-f]{32}"));

		rebate.findViewById(R.id.tv_actionbar_right).performClick();
		assertEquals(View.VISIBLE, rebate.findViewById(R.id.layout_gray_lucency).getVisibility());
		ListView menu = (ListView) rebate.findViewById(R.id.list_rebate_menu);
		waitFor("menu", () -> menu.getAdapter().getCount() == 4);
		// The expected counts follow from the seed: all 3; 2 for status "1" (跟踪中); 1 for status
		// "2" (已返利); 0 for 无效.
		String[] rows = { "全部(3)", "跟踪中(2)", "已返利(1)", "无效(0)" };
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i], cell(rebate, R.id.list_rebate_menu, i, R.id.tv_menu));
		}
		// Position 2 is the 已返利 row. It sets that title and reloads the page with status=2
		// appended.
		menu.performItemClick(null, 2, 0);
		assertEquals("已返利", text(rebate, R.id.tv_actionbar_title));
		// The filtered url keeps the same page and user prefix and ends with the chosen status.
		String filtered = Shadows.shadowOf(web).getLastLoadedUrl();
		assertTrue(filtered, filtered.startsWith("https://app.shop.example/member/order.html?userid=1&")
				&& filtered.endsWith("&status=2"));
	}
}
