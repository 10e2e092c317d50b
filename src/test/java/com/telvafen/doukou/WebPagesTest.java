/*
 * Tests the in-app web screens: the FAQ, messages and invite pages and the search page.
 * failAndReload makes a page's WebViewClient report a failed link, then checks that the fail layer
 * appears and that its reload button hides it and loads the screen's own page again. The messages
 * and invite tests check the signed urls that WebTestBase.assertSigned rebuilds. The invite test
 * calls the page's myObj bridge for opening, copying and sharing.
 */
package com.telvafen.doukou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.doukou.R;
import com.telvafen.doukou.Activity.MainActivity;
import com.telvafen.doukou.Activity.SearchActivity;
import com.telvafen.doukou.Activity.user.InvateActivity;
import com.telvafen.doukou.Activity.user.QuestionActivity;
import com.telvafen.doukou.utils.JavaScriptinterface;
import com.telvafen.doukou.utils.SpUtils;
import com.telvafen.doukou.webActivity.MessageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The FAQ, messages and invite pages; the fail layer and reload; the search page's fail line. */
public class WebPagesTest extends WebTestBase {

	/** The screen loaded its page; a link the page followed fails: the fail layer shows, its reload button hides it and loads the page again. */
	static void failAndReload(Activity screen, String page) {
		WebView web = web(screen);
		assertEquals(page, loaded(web));
		View fail = screen.findViewById(R.id.layout_fail);
		WebViewClient client = shadowOf(web).getWebViewClient();
		String link = "http://app.shop.example/gone.html";
		// The link is followed before the error arrives, so after reload the last loaded url must
		// be the page itself, not the failed link.
		client.shouldOverrideUrlLoading(web, link);
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "not found", link);
		assertEquals(View.VISIBLE, fail.getVisibility());
		fail.findViewById(R.id.btn_reload).performClick();
		assertEquals(View.GONE, fail.getVisibility());
		assertEquals(page, loaded(web));
	}

	@Test
	public void faqPageReloadsAfterAFailedLoad() {
		QuestionActivity faq = open(QuestionActivity.class);
		assertEquals("常见问题", title(faq));
		failAndReload(faq, "http://app.shop.example/index/qa.html ");
	}

	@Test
	public void searchPageFailLineShowsAboveTheNextSearchsPage() {
		// Reuses SearchTest's helpers to open the search screen and run a search.
		SearchActivity screen = SearchTest.openSearch();
		SearchTest.search(screen, "手机壳");
		WebView web = screen.findViewById(R.id.web_search);
		// Reports a host-lookup failure for the page just loaded, which must show the fail text
		// line.
		shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "not found", loaded(web));
		TextView fail = screen.findViewById(R.id.layout_fail);
		assertEquals(View.VISIBLE, fail.getVisibility());
		assertEquals("网络不给力，页面加载失败", fail.getText().toString());
		SearchTest.search(screen, "耳机");
		// The next search loads its keyword Uri-encoded even while the fail line is still shown.
		assertEquals("http://app.example/s.html?kw=" + Uri.encode("耳机"), loaded(web));
		// Idling the looper lets layout run, so the window positions below are real.
		shadowOf(Looper.getMainLooper()).idle();
		int[] failAt = new int[2];
		int[] webAt = new int[2];
		fail.getLocationInWindow(failAt);
		web.getLocationInWindow(webAt);
		// The bottom of the fail line (its top y plus its height) must lie at or above the top of
		// the WebView.
		assertTrue("the page lies below the line", web.isShown() && failAt[1] + fail.getHeight() <= webAt[1]);
	}

	@Test
	public void messagesClearTheUnreadFlagReloadAndBackReturns1206() throws Exception {
		login();
		// A stored "1" marks unread messages; opening the messages screen must reset it to "0".
		SpUtils.saveMessage(RuntimeEnvironment.getApplication(), "1");
		MessageActivity messages = open(MessageActivity.class);
		assertEquals("0", SpUtils.getMessage(messages));
		String page = loaded(web(messages));
		assertSigned(page, "http://app.shop.example/", "member/message.html");
		failAndReload(messages, page);
		// Back finishes the screen with result code 1206.
		messages.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1206, shadowOf(messages).getResultCode());
		assertTrue(messages.isFinishing());
	}

	@Test
	public void invitePageIsSignedAndCopiesAndSharesTheLink() throws Exception {
		login();
		MainActivity main = open(MainActivity.class);
		// The home page's bridge call with a title and path must start InvateActivity showing that
		// title and loading the signed path.
		home(main).jsForAct("1", "邀请好友", "member/invite.html");
		InvateActivity invite = opens(main, InvateActivity.class);
		assertEquals("邀请好友", title(invite));
		assertSigned(loaded(web(invite)), "http://app.shop.example/", "member/invite.html");

		JavaScriptinterface page = js(web(invite));
		String link = "http://app.shop.example/r/7";
		// jsForCopy puts the link on the clipboard and confirms with a toast.
		page.jsForCopy(link);
		assertEquals(link, ((ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals("邀请链接复制成功。", ShadowToast.getTextOfLatestToast());
		// jsForShare starts a chooser around an ACTION_SEND whose text is the title, one space,
		// then the link; the image url is not checked.
		page.jsForShare("来豆蔻领返利", link, "http://app.shop.example/logo.png");
		Intent chooser = started(invite);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("来豆蔻领返利 " + link, send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
