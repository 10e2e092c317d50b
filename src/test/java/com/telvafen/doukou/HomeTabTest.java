/*
 * Opens MainActivity with and without a login and checks where the home bar's views lead. Each
 * destination is read from the intent the click started. icon reports the resource id the message
 * icon's background was created from, so the unread state is compared as a drawable id.
 */
package com.telvafen.doukou;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.doukou.R;
import com.telvafen.doukou.Activity.MainActivity;
import com.telvafen.doukou.Activity.SearchActivity;
import com.telvafen.doukou.Activity.user.LoginActivity;
import com.telvafen.doukou.utils.SpUtils;
import com.telvafen.doukou.webActivity.MessageActivity;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The home tab's page and its bar (search box, message icon, scan icon). */
public class HomeTabTest extends AppTestBase {

	private static int icon(MainActivity main) {
		// Robolectric's shadow drawable remembers the resource it was inflated from. That lets
		// message_new and message be told apart without comparing bitmaps.
		return Shadows.shadowOf(main.findViewById(R.id.img_message).getBackground()).getCreatedFromResId();
	}

	@Test
	public void loggedOutBarLeadsToSearchLoginAndScanner() {
		MainActivity main = open(MainActivity.class);
		assertEquals("https://app.shop.example/index/index.html",
				Shadows.shadowOf((WebView) main.findViewById(R.id.webView_home)).getLastLoadedUrl());
		main.findViewById(R.id.edit_home_search).performClick();
		// started consumes the intent, so each click's intent is checked before the next click.
		Intent search = started(main);
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		// A default of -1 tells a missing FROM extra apart from the value 0 this entry point must
		// pass.
		assertEquals(0, search.getIntExtra("FROM", -1));
		main.findViewById(R.id.actionbar_msg_iv).performClick();
		// No login has happened since the @Before reset, so the message icon starts LoginActivity
		// instead of the message screen.
		assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
		main.findViewById(R.id.actionbar_scan_iv).performClick();
		assertEquals(CaptureActivity.class.getName(), started(main).getComponent().getClassName());
	}

	@Test
	public void unreadIconFollowsTheStoredFlagAndReadingMessagesClearsIt() {
		login();
		// The flag is stored before MainActivity is built, so the icon reads it while the screen
		// sets up.
		SpUtils.saveMessage(RuntimeEnvironment.getApplication(), "1");
		MainActivity main = open(MainActivity.class);
		assertEquals(R.drawable.message_new, icon(main));
		main.findViewById(R.id.actionbar_msg_iv).performClick();
		Intent messages = started(main);
		assertEquals(MessageActivity.class.getName(), messages.getComponent().getClassName());
		MessageActivity messageScreen = open(MessageActivity.class, messages);
		// The back key on MessageActivity sets a result code. That code is then handed to
		// MainActivity by hand, because built activities do not pass results to each other.
		messageScreen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Shadows.shadowOf(main).receiveResult(messages, Shadows.shadowOf(messageScreen).getResultCode(), null);
		assertEquals(R.drawable.message, icon(main));
	}
}
