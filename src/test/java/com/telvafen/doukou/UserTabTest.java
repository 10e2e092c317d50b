/*
 * Tests the user tab of MainActivity, opened at main_index 4 and found as the fragment tagged
 * user. Logged out, every entry in ENTRIES starts LoginActivity; logged in, the tab shows the
 * server's user, refreshes on onRefresh, and each entry opens the screen at the same index in a
 * parallel array. background reads the resource id a view's background was created from, to check
 * the portrait and message icons.
 */
package com.telvafen.doukou;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.doukou.R;
import com.telvafen.doukou.Activity.MainActivity;
import com.telvafen.doukou.Activity.user.*;
import com.telvafen.doukou.fragment.UserFragment;
import com.telvafen.doukou.webActivity.MessageActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import stubserver.StubServer;

public class UserTabTest extends AppTestBase {

	static MainActivity openUserTab() {
		return open(MainActivity.class, new Intent().putExtra("main_index", 4));
	}

	static View tab(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentByTag("user").getView();
	}

	static int background(View root, int id) {
		return Shadows.shadowOf(root.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * The order matters, as the logged-in test pairs each entry with the screen at the same index;
	 * the first three open WalletActivity with PAGER_NUMBER i / 2, which is 0, 0 and 1.
	 */
	static final int[] ENTRIES = { R.id.layout_wallet, R.id.layout_wallet_money, R.id.layout_wallet_score,
			R.id.user_layout, R.id.layout_mail, R.id.layout_order, R.id.layout_doubi_order, R.id.layout_invate,
			R.id.layout_problem, R.id.img_message };

	@Test
	public void loggedOutEveryEntryGoesToLogin() {
		MainActivity main = openUserTab();
		for (int id : ENTRIES) {
			tab(main).findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
		}
	}

	@Test
	public void loggedInTheTabShowsTheUserRefreshesAndOpensEachScreen() {
		login();
		// Sex 1 gives the male portrait; after the refresh, sex 2 gives the female one.
		StubServer.user(StubServer.SEED_PHONE).sex = "1";
		MainActivity main = openUserTab();
		View tab = tab(main);
		waitFor("user info", () -> StubServer.SEED_PHONE.equals(text(tab, R.id.tv_name_user_frament)));
		assertEquals("1000", text(tab, R.id.tv_doubi));
		// The seed user's balance shows with a yuan sign and two decimals.
		assertEquals("¥100.00", text(tab, R.id.tv_balance));
		assertEquals(R.drawable.male, background(tab, R.id.image_portrait));
		assertEquals(R.drawable.message_new, background(tab, R.id.img_message));

		StubServer.User user = StubServer.user(StubServer.SEED_PHONE);
		user.sex = "2";
		user.score = 1234;
		((UserFragment) main.getSupportFragmentManager().findFragmentByTag("user")).onRefresh();
		waitFor("refresh", () -> "1234".equals(text(tab, R.id.tv_doubi)));
		assertEquals(R.drawable.female, background(tab, R.id.image_portrait));

		Class<?>[] screens = { WalletActivity.class, WalletActivity.class, WalletActivity.class,
				UserInfoActivity.class, MailActivity.class, RebateActivity.class, DoubiOrderActivity.class,
				InvateActivity.class, QuestionActivity.class, MessageActivity.class };
		for (int i = 0; i < ENTRIES.length; i++) {
			tab.findViewById(ENTRIES[i]).performClick();
			Intent next = started(main);
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			if (i < 3) {
				assertEquals(i / 2, next.getIntExtra("PAGER_NUMBER", -1));
			}
		}
		// The settings entry is checked apart from ENTRIES, since it opens SettingActivity whether
		// or not the user is logged in.
		tab.findViewById(R.id.FrameLayout_setting).performClick();
		assertEquals(SettingActivity.class.getName(), started(main).getComponent().getClassName());
	}
}
