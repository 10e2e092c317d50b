/*
 * Drives MainActivity's FragmentTabHost. A main_index extra chooses the first tab, and a result
 * from WalletActivity switches tabs. Each tab's fragment view must be shown again when revisited.
 * The back key exits only on a second press that follows the first within two seconds of
 * wall-clock time.
 */
package com.telvafen.doukou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;

import com.doukou.R;
import com.telvafen.doukou.Activity.MainActivity;
import com.telvafen.doukou.Activity.user.WalletActivity;
import com.telvafen.doukou.fragment.ScoreMallFragment;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The main screen's tabs and leaving it with back. */
public class MainTabsTest extends AppTestBase {

	static FragmentTabHost tabs(MainActivity main) {
		// The tab host uses the framework id android.R.id.tabhost and is cast to the support
		// FragmentTabHost.
		return (FragmentTabHost) main.findViewById(android.R.id.tabhost);
	}

	@Test
	public void mainIndexPicksTheTabAndResult1204SwitchesIt() {
		// main_index 3 maps to the "pointmall" tag, backed by ScoreMallFragment. Without the extra
		// the screen opens on "home".
		MainActivity main = open(MainActivity.class, new Intent().putExtra("main_index", 3));
		assertEquals("pointmall", tabs(main).getCurrentTabTag());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("pointmall") instanceof ScoreMallFragment);
		assertEquals("home", tabs(open(MainActivity.class)).getCurrentTabTag());

		// 我 -> 积分 -> 兑换积分 comes back with 1204 and main_index 3
		login();
		// Index 4 opens the tab holding layout_wallet_score, which needs a login to lead to
		// WalletActivity.
		main = open(MainActivity.class, new Intent().putExtra("main_index", 4));
		main.findViewById(R.id.layout_wallet_score).performClick();
		Intent walletIntent = started(main);
		WalletActivity wallet = open(WalletActivity.class, walletIntent);
		wallet.findViewById(R.id.exchange_score).performClick();
		assertTrue(wallet.isFinishing());
		// The exchange button's result code and intent are relayed by hand, because built
		// activities do not deliver results to each other.
		Shadows.shadowOf(main).receiveResult(walletIntent, Shadows.shadowOf(wallet).getResultCode(),
				Shadows.shadowOf(wallet).getResultIntent());
		assertEquals(3, tabs(main).getCurrentTab());
	}

	@Test
	public void aTabSeenBeforeShowsAgainAfterAnother() {
		MainActivity main = open(MainActivity.class);
		// Each of tabs 1 to 3 is entered, left for tab 4 and entered again. Idling commits the
		// fragment transaction before the shown-view check.
		for (int tab : new int[] { 4, 0, 1, 4, 1, 2, 4, 2, 3, 4, 3 }) {
			tabs(main).setCurrentTab(tab);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			assertTrue("tab " + tab, main.getSupportFragmentManager()
					.findFragmentByTag(tabs(main).getCurrentTabTag()).getView().isShown());
		}
		// The run ends on tab 3, whose score-mall list must be shown.
		assertTrue(main.findViewById(R.id.listview_scoremall).isShown());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
		MainActivity main = open(MainActivity.class);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次后退键退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// Waiting 2.1 s pushes the second press outside the two-second window, so it only warns
		// again, for a toast count of 2. The third press comes at once and finishes the screen.
		Thread.sleep(2100); // the screen reads the wall clock
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse("a press after 2 s only warns again", main.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}
}
