/*
 * Tests SearchActivity. Typing a keyword and pressing Enter loads the result page into its WebView
 * and records the keyword in a history list that shows on the next opening. search sets the text
 * and dispatches only an Enter key down; resultUrl reads the shadow WebView's last loaded URL;
 * history joins the shown rows with semicolons. The tests also check that the page's JavaScript
 * object, read through WebTestBase.js, is present only on the app's own result pages.
 */
package com.telvafen.doukou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.doukou.R;
import com.telvafen.doukou.Activity.SearchActivity;

import org.junit.Test;
import org.robolectric.Shadows;

/** The search screen, its result page and its history. */
public class SearchTest extends AppTestBase {

	static SearchActivity openSearch() {
		// FROM 0 is the plain opening; the JavaScript test instead opens with FROM 1 plus TEXT and
		// URL extras.
		return open(SearchActivity.class, new Intent().putExtra("FROM", 0));
	}

	static void search(SearchActivity screen, String keyword) {
		EditText edit = (EditText) screen.findViewById(R.id.edit_search);
		edit.setText(keyword);
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	private static String resultUrl(SearchActivity screen) {
		return Shadows.shadowOf((WebView) screen.findViewById(R.id.web_search)).getLastLoadedUrl();
	}

	/** The history rows as shown, newest first (the list has a title row and a clear row around them). */
	private static String history(SearchActivity screen) {
		ListView list = (ListView) screen.findViewById(R.id.list_search_history);
		StringBuilder rows = new StringBuilder();
		// Rows 1 to count-2 are read: with two keywords the adapter has four rows, and rows 1 and
		// 2 are the keywords.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.append(((TextView) row.findViewById(R.id.tv_search_record)).getText()).append(';');
		}
		return rows.toString();
	}

	@Test
	public void enterShowsTheResultPageAndKeepsEachKeywordOnce() {
		SearchActivity screen = openSearch();
		// With no history yet, the list starts INVISIBLE.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.list_search_history).getVisibility());
		search(screen, "手机壳");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.web_search).getVisibility());
		// The keyword goes URL-encoded into the kw parameter.
		assertEquals("http://app.example/s.html?kw=" + Uri.encode("手机壳"), resultUrl(screen));
		// A repeated keyword and a blank one add no row, so the history ends with two keywords,
		// newest first.
		search(screen, "手机壳");
		search(screen, "  ");
		search(screen, "耳机");
		// A new screen is opened because the history list shows on opening.
		screen = openSearch();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.list_search_history).getVisibility());
		assertEquals("耳机;手机壳;", history(screen));
	}

	@Test
	public void onlyTheAppsOwnResultPagesGetMyObj() {
		String other = "http://shop.other.example/s?q=1";
		SearchActivity screen = open(SearchActivity.class, new Intent().putExtra("FROM", 1).putExtra("TEXT", "手机").putExtra("URL", other));
		WebView web = screen.findViewById(R.id.web_search);
		// The page loaded from the given URL gets no object; a search loads an app result page and
		// gets one; passing the other URL through the WebViewClient removes it again.
		assertNull(WebTestBase.js(web));
		search(screen, "手机壳");
		assertNotNull(WebTestBase.js(web));
		Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, other);
		assertNull(WebTestBase.js(web));
		search(screen, "耳机");
		assertNotNull(WebTestBase.js(web));
	}

	@Test
	public void historyRowSearchesAgainClearEmptiesItAndCancelCloses() {
		SearchActivity screen = openSearch();
		search(screen, "手机壳");
		search(screen, "耳机");
		screen = openSearch();
		ListView list = (ListView) screen.findViewById(R.id.list_search_history);
		// Position 2 is the older keyword 手机壳, since position 0 is the title row and position 1 is
		// the newest, 耳机.
		list.performItemClick(null, 2, 0);
		assertEquals("手机壳", ((EditText) screen.findViewById(R.id.edit_search)).getText().toString());
		assertEquals("http://app.example/s.html?kw=" + Uri.encode("手机壳"), resultUrl(screen));

		// Clear hides the list at once and empties the stored history, which the next opening
		// shows as no rows.
		screen.findViewById(R.id.tv_clear_search).performClick();
		assertEquals(View.GONE, list.getVisibility());
		screen = openSearch();
		assertEquals("", history(screen));
		screen.findViewById(R.id.tv_search_cancel).performClick();
		assertTrue(screen.isFinishing());
	}
}
