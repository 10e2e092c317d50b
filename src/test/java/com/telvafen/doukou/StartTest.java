/*
 * Tests the app's start: WelcomeActivity's timed move to the help pages on a first run or to
 * MainActivity later, the help pager and its dot indicator, the pager surviving recreation, a
 * stale token, and the refresh of stored user info. idle advances the main looper's clock, so
 * timed posts run without real waiting. assertDotOn draws the indicator onto a canvas and compares
 * the circles the shadow canvas recorded.
 */
package com.telvafen.doukou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.doukou.R;
import com.telvafen.doukou.Activity.MainActivity;
import com.telvafen.doukou.Activity.ScoregoodsActivity;
import com.telvafen.doukou.Activity.WelcomeActivity;
import com.telvafen.doukou.Activity.user.AddrManagerActivity;
import com.telvafen.doukou.Activity.user.DoubiOrderActivity;
import com.telvafen.doukou.Activity.user.HelpActivity;
import com.telvafen.doukou.Activity.user.RebateActivity;
import com.telvafen.doukou.Activity.user.WalletActivity;
import com.telvafen.doukou.fragment.UserFragment;
import com.telvafen.doukou.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.StubServer;

/** The start through the welcome screen and, on the first run, the help pages. */
public class StartTest extends AppTestBase {

	private static void idle(long millis) {
		// Runs the main looper's tasks due within the given time, moving its clock forward by that
		// much.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Asserts that the indicator draws four dots and the white one (drawn last) on the dot of this page. */
	private static void assertDotOn(View indicator, int page) {
		// Five circles are expected, the four dots and then the white one; circle 4's centre x
		// must match dot page's within half a pixel, so on page 2 it is compared with circle 2.
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));
		indicator.draw(canvas);
		assertEquals(5, Shadows.shadowOf(canvas).getCirclePaintHistoryCount());
		assertEquals(Shadows.shadowOf(canvas).getDrawnCircle(page).centerX, Shadows.shadowOf(canvas).getDrawnCircle(4).centerX, 0.5);
	}

	@Test
	public void firstRunShowsTheHelpPagesAndLaterRunsGoStraightToMain() {
		WelcomeActivity welcome = open(WelcomeActivity.class);
		// Nothing has started at 1900 ms, but by 2100 ms the help screen has, so the welcome delay
		// falls between them.
		idle(1900);
		assertNull(started(welcome));
		idle(200);
		Intent help = started(welcome);
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		HelpActivity helpScreen = open(HelpActivity.class, help);
		View indicator = helpScreen.findViewById(R.id.indicator_help);
		assertDotOn(indicator, 0);
		ViewPager pager = (ViewPager) helpScreen.findViewById(R.id.viewpager_help);
		// Jumping without smooth scroll and then idling lets the page change listener move the
		// dot.
		pager.setCurrentItem(2, false);
		idle(0);
		assertDotOn(indicator, 2);
		pager.setCurrentItem(3, false);
		idle(0);
		View button = null;
		// Several page fragments can be kept at once, and exactly one of them may show a visible
		// help button, the last page's.
		for (Fragment page : helpScreen.getSupportFragmentManager().getFragments()) {
			View pageButton = page.getView() == null ? null : page.getView().findViewById(R.id.btn_help);
			if (pageButton != null && pageButton.getVisibility() == View.VISIBLE) {
				assertNull("only the last page has the button", button);
				button = pageButton;
			}
		}
		button.performClick();
		Intent main = started(helpScreen);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(0, main.getIntExtra("main_index", -1));
		assertTrue(helpScreen.isFinishing());

		// On a later start the help pages are skipped, so after 2000 ms MainActivity is started.
		WelcomeActivity again = open(WelcomeActivity.class);
		idle(2000);
		assertEquals(MainActivity.class.getName(), started(again).getComponent().getClassName());
	}

	@Test
	public void helpPagesComeBackWhenTheScreenIsRecreated() {
		ActivityController<HelpActivity> help = Robolectric.buildActivity(HelpActivity.class).setup();
		((ViewPager) help.get().findViewById(R.id.viewpager_help)).setCurrentItem(3, false);
		idle(0);
		// recreate rebuilds the activity from saved state; the restored fragments must still
		// include the last page with its button visible.
		help.recreate();
		idle(0);
		boolean button = false;
		for (Fragment page : help.get().getSupportFragmentManager().getFragments()) {
			button |= page.getView() != null && page.getView().findViewById(R.id.btn_help).getVisibility() == View.VISIBLE;
		}
		assertTrue("the last page's button", button);
	}

	@Test
	public void aTokenMadeStaleByALoginElsewhereCrashesNoScreen() {
		login();
		// Changing the server's token makes the one the client stored stale, so each screen opened
		// afterwards gets a refused answer and must survive it.
		seed().token = "elsewhere";
		WelcomeActivity welcome = open(WelcomeActivity.class);
		AddrManagerActivity addresses = open(AddrManagerActivity.class);
		open(DoubiOrderActivity.class);
		open(RebateActivity.class);
		open(WalletActivity.class, new Intent().putExtra("PAGER_NUMBER", 0));
		open(ScoregoodsActivity.class, new Intent().putExtra("SCORE_GOODS_ID", "1"));
		MainActivity main = UserTabTest.openUserTab();
		((UserFragment) main.getSupportFragmentManager().findFragmentByTag("user")).onRefresh();
		// The address list's fail layer is awaited; the other screens get a second of real time
		// for their answers, then the looper runs past 2000 ms so the welcome screen starts its
		// next screen.
		waitFor("the address list's fail layer", () -> addresses.findViewById(R.id.layout_fail).getVisibility() == View.VISIBLE);
		long end = System.currentTimeMillis() + 1000;
		waitFor("the other answers", () -> System.currentTimeMillis() > end);
		idle(2000);
		assertNotNull(started(welcome));
	}

	@Test
	public void loggedInStartRefreshesTheStoredUserInfo() {
		login();
		StubServer.User user = StubServer.user(StubServer.SEED_PHONE);
		user.username = "新昵称";
		user.score = 1234;
		Context context = RuntimeEnvironment.getApplication();
		WelcomeActivity welcome = open(WelcomeActivity.class);
		// The nickname and score are changed on the server first, so the stored info must come
		// from the welcome screen's fresh request.
		waitFor("user info", () -> "新昵称".equals(SpUtils.getUserInfoName(context)));
		assertEquals("1234", SpUtils.getUserInfoScore(context));
		idle(2000);
		// With the info refreshed, the timed start still goes on to the help pages.
		assertEquals(HelpActivity.class.getName(), started(welcome).getComponent().getClassName());
	}
}
