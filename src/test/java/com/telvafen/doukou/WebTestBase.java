package com.telvafen.doukou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.doukou.R;
import com.telvafen.doukou.Activity.MainActivity;
import com.telvafen.doukou.utils.JavaScriptinterface;

import org.robolectric.Shadows;

import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/** Steps the web screen tests share: the screen's WebView, what it loaded, the page's myObj. */
public abstract class WebTestBase extends AppTestBase {

	public static WebView web(Activity screen) {
		WebView web = screen.findViewById(R.id.webView_new);
		return web != null ? web : screen.findViewById(R.id.webView_taobao);
	}

	public static String loaded(WebView web) {
		return Shadows.shadowOf(web).getLastLoadedUrl();
	}

	public static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.tv_actionbar_title)).getText().toString();
	}

	public static JavaScriptinterface js(WebView web) {
		return (JavaScriptinterface) Shadows.shadowOf(web).getJavascriptInterface("myObj");
	}

	/** The myObj of the home tab's page. */
	public static JavaScriptinterface home(MainActivity main) {
		return js(main.findViewById(R.id.webView_home));
	}

	/** The url is host + path signed as the server checks it: userid, timestamp, md5 with the seed user's token. */
	public static void assertSigned(String url, String host, String path) throws Exception {
		StubServer.User user = StubServer.user(StubServer.SEED_PHONE);
		Matcher timestamp = Pattern.compile("timestamp=(\\d+)").matcher(url);
		assertTrue(url, timestamp.find());
		String query = "?userid=" + user.id + "&timestamp=" + timestamp.group(1);
		String sign = HexFormat.of().formatHex(MessageDigest.getInstance("MD5")
				.digest((path + query + "&token=" + user.token).getBytes("UTF-8")));
		assertEquals(host + path + query + "&sign=" + sign, url);
	}
}
