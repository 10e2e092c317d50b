/*
 * Tests the goods detail screen, opened with a SCORE_GOODS_ID extra, and its exchange rules
 * against the stub server's seed user. address adds an address map to the seed user and returns
 * it, so a test can flip is_default in place before the screen reloads. openDetail waits until
 * both the goods name and the default address name show. exchange taps the bottom button and takes
 * the next AlertDialog. The checks cover the confirm text, the score, stock and order after an
 * exchange, refusal with too few points or no default address, and the round trip through the
 * address manager.
 */
package com.telvafen.doukou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.doukou.R;
import com.telvafen.doukou.Activity.ScoregoodsActivity;
import com.telvafen.doukou.Activity.user.AddrManagerActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/** The goods detail screen and the exchange, with its rules (default address, enough points). */
public class ScoregoodsTest extends AppTestBase {

	/** Gives the seed user an address on the server. */
	private static Map<String, String> address(String id, String name, String isDefault) {
		// Fields are derived from id: id 1 gives phone 13900000001 and address 科技园1号, which the
		// tests read back from the screen.
		Map<String, String> a = new HashMap<String, String>();
		a.put("id", id);
		a.put("name", name);
		a.put("phone", "1390000000" + id);
		a.put("province", "广东省");
		a.put("city", "深圳市");
		a.put("area", "南山区");
		a.put("address", "科技园" + id + "号");
		a.put("postcode", "518000");
		a.put("is_default", isDefault);
		seed().addresses.add(a);
		return a;
	}

	/** Opens the detail of the goods with this id once the item and the default address show. */
	private static ScoregoodsActivity openDetail(String goodsId, String goodsName, String defaultName) {
		ScoregoodsActivity screen = open(ScoregoodsActivity.class, new Intent().putExtra("SCORE_GOODS_ID", goodsId));
		waitFor("detail", () -> goodsName.equals(text(screen, R.id.tv_score_detail_name))
				&& defaultName.equals(text(screen, R.id.tv_default_name)));
		return screen;
	}

	/** Taps 我要兑换 and returns the dialog that follows. */
	private static AlertDialog exchange(ScoregoodsActivity screen) {
		screen.findViewById(R.id.btn_bottom).performClick();
		waitFor("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The shadow is reset after taking the dialog, so the next exchange waits for a new one
		// instead of returning this one.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog.reset();
		return dialog;
	}

	private static String message(AlertDialog dialog) {
		return Shadows.shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void exactlyEnoughPointsExchangeOnTheServerAndClose() {
		login();
		// A score equal to the 300-point cost must be enough: afterwards the score is 0, the stock
		// reads 19 and the order records address 1.
		seed().score = 300;
		address("1", "张三", "1");
		ScoregoodsActivity screen = openDetail("1", "帆布袋", "张三");
		assertEquals("300", text(screen, R.id.tv_score_detail_score));
		assertEquals("广东省深圳市南山区科技园1号", text(screen, R.id.tv_default_location));
		AlertDialog confirm = exchange(screen);
		assertEquals("兑换将扣除300积分，确定兑换帆布袋吗？", message(confirm));
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("兑换成功，您可以到用户中心>>豆币订单中查看。");
		assertTrue(screen.isFinishing());
		assertEquals(0, seed().score);
		assertEquals("19", StubServer.goods("1").get("stock"));
		assertEquals("1", seed().orders.get(0).get("address_id"));
	}

	@Test
	public void tooFewPointsOnlyTellTheUser() {
		login();
		address("1", "张三", "1");
		// The seed score of 1000 is too low for goods 3, so the dialog only informs, and neither
		// the score nor the orders change.
		ScoregoodsActivity screen = openDetail("3", "蓝牙耳机", "张三");
		assertEquals("您的积分不够兑换改商品哦，再赚点积分再来兑换心仪的宝贝吧", message(exchange(screen)));
		assertEquals(1000, seed().score);
		assertTrue(seed().orders.isEmpty());
	}

	/** Change address -> address manager; its return reloads the default address from the server. */
	private static void changeAddress(ScoregoodsActivity screen) {
		// Back in the manager sets its result code; that code is handed to the detail screen by
		// hand, and the detail screen then reloads its default address from the server.
		screen.findViewById(R.id.tv_scoremall_change_addr).performClick();
		Intent manager = started(screen);
		assertEquals(AddrManagerActivity.class.getName(), manager.getComponent().getClassName());
		AddrManagerActivity managerScreen = open(AddrManagerActivity.class, manager);
		managerScreen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Shadows.shadowOf(screen).receiveResult(manager, Shadows.shadowOf(managerScreen).getResultCode(), null);
	}

	@Test
	public void theAddressListReloadingShowsItsOwnLoadingLayerNotTheDetails() {
		login();
		address("1", "张三", "1");
		AddrManagerActivity manager = open(AddrManagerActivity.class);
		// The manager's list is loaded before the detail opens, so its loading layer starts
		// hidden.
		waitFor("addresses", () -> manager.findViewById(R.id.layout_loading).getVisibility() == View.GONE);
		ScoregoodsActivity screen = openDetail("1", "帆布袋", "张三");
		manager.findViewById(R.id.btn_add_addr).performClick();
		// Handing the manager result 1001 for the screen its add button started reloads its list;
		// only the manager's loading layer may show, not the detail's.
		Shadows.shadowOf(manager).receiveResult(started(manager), 1001, null);
		assertEquals(View.VISIBLE, manager.findViewById(R.id.layout_loading).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.layout_load).getVisibility());
	}

	@Test
	public void changedDefaultAddressShowsAndWithoutOneExchangeIsRefused() {
		login();
		Map<String, String> first = address("1", "张三", "1");
		ScoregoodsActivity screen = openDetail("1", "帆布袋", "张三");
		// Before the reload, the first address stops being default on the server and a second
		// becomes default.
		first.put("is_default", "0");
		Map<String, String> second = address("2", "李四", "1");
		changeAddress(screen);
		waitFor("new default", () -> "李四".equals(text(screen, R.id.tv_default_name)));
		assertEquals("13900000002", text(screen, R.id.tv_default_phone));

		// With no default left the name label is empty, and exchange gives the no-address message
		// without charging.
		second.put("is_default", "0");
		changeAddress(screen);
		waitFor("no default", () -> "".equals(text(screen, R.id.tv_default_name)));
		assertEquals("您还没有设置默认收货地址哦~设置好收货信息我们才能将宝贝顺利送达您的手中~", message(exchange(screen)));
		assertEquals(1000, seed().score);
	}
}
