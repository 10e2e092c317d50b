/*
 * Walks the app's launch under Robolectric and prints what each screen shows. It starts
 * StubServer, builds WelcomeActivity from a launcher intent, and advances the main looper's clock
 * so the splash can start the next screen. follow then builds whichever activity the current one
 * started last. print idles the looper and gathers the shown texts through collect. The help pager
 * has to be moved before find can locate the entry button, because find returns only views that
 * are shown.
 */
package com.telvafen.doukou;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvafen.doukou.Activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

import stubserver.StubServer;

/**
 * The app's start, with Robolectric as its host: the launcher opens WelcomeActivity, the splash
 * runs out, and each screen that follows is shown by its visible texts.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		StubServer.start();
		Activity screen = Robolectric.buildActivity(WelcomeActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		print(screen);
		// Running two seconds of delayed main-looper tasks lets the splash's posted start fire.
		// Without it there is no started intent, and follow throws on the null intent.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		screen = follow(screen);
		print(screen);
		// 帮助页的最后一页才有进入主界面的按钮
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) screen.findViewById(com.doukou.R.id.viewpager_help);
		// Index 3 is the fourth page. Passing false skips the smooth scroll, so the page switch
		// takes effect without further looper time.
		pager.setCurrentItem(3, false);
		print(screen);
		// find returns null while the button is not shown, so the click would throw a
		// NullPointerException if the pager had not moved.
		find(screen.getWindow().getDecorView(), com.doukou.R.id.btn_help).performClick();
		screen = follow(screen);
		print(screen);
	}

	/**
	 * getNextStartedActivity takes the intent off the shadow's queue, so each call moves one step
	 * down the chain of started screens.
	 */
	private static Activity follow(Activity from) {
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(next.getComponent() == null ? null : loadClass(next), next).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> loadClass(Intent intent) {
		try {
			// The component's class name is loaded reflectively and cast unchecked, hence the
			// suppression. A missing class surfaces as an IllegalStateException that wraps the
			// cause.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void print(Activity screen) {
		// Idling first runs any posted view updates, so the texts gathered reflect the screen
		// after its pending work.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("== " + screen.getClass().getSimpleName() + " ==" + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// isShown is false when this view or any ancestor is not visible, so a hidden branch is
		// pruned whole.
		if (!view.isShown()) {
			return;
		}
		// Texts are appended depth-first in child order, each on its own indented line. Empty
		// texts are skipped.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private static View find(View view, int id) {
		// A matching id that is hidden does not stop the search. Its children are still searched,
		// and the first shown match in depth-first order wins.
		if (view.getId() == id && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
