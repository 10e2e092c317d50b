/*
 * Calls JavaScriptinterface methods directly, as page script would, and checks the screen each
 * call starts. assertPage pops the started intent through opens, builds that screen, and compares
 * its title and loaded url. follow feeds a link to the screen's WebViewClient as if the page had
 * navigated. Later tests use these helpers to check three things: which hosts get myObj attached,
 * where the package-manager state sends product links, and which search kind picks which screen.
 */
package com.telvafen.doukou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TabHost;

import com.doukou.R;
import com.telvafen.doukou.Activity.MainActivity;
import com.telvafen.doukou.Activity.SearchActivity;
import com.telvafen.doukou.Activity.user.InvateActivity;
import com.telvafen.doukou.Activity.user.QuestionActivity;
import com.telvafen.doukou.utils.JavaScriptinterface;
import com.telvafen.doukou.webActivity.ActActivity;
import com.telvafen.doukou.webActivity.BuyActivity;
import com.telvafen.doukou.webActivity.CategoryActivity;
import com.telvafen.doukou.webActivity.SpecialActivity;
import com.telvafen.doukou.webActivity.TaobaoActivity;
import com.telvafen.doukou.webActivity.TaobaoRebateActivity;
import com.telvafen.doukou.webActivity.TaobaoSearchGoodsActivity;

import org.junit.Test;

/** The calls a page makes on myObj (jsForCopy and jsForShare: WebPagesTest's invite test). */
public class JavaScriptinterfaceTest extends WebTestBase {

	/** The screen started this one, which shows the title and loads the url. */
	static <T extends Activity> T assertPage(Activity from, Class<T> screen, String title, String url) {
		// opens asserts the started class name first, so a wrong target fails before the title and
		// url checks.
		T page = opens(from, screen);
		assertEquals(title, title(page));
		assertEquals(url, loaded(web(page)));
		return page;
	}

	/** The page in the screen follows a link. */
	static boolean follow(Activity screen, String link) {
		WebView web = web(screen);
		// The result of shouldOverrideUrlLoading is returned: true means the client took over the
		// link instead of letting the WebView load it.
		return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
	}

	@Test
	public void pageLinksOpenTheirScreens() {
		MainActivity main = open(MainActivity.class);
		JavaScriptinterface page = home(main);
		page.jsForAct("1", "邀请好友", "member/invite.html");
		assertPage(main, InvateActivity.class, "邀请好友", "http://app.shop.example/member/invite.html");
		// With "0" the call opens ActActivity and an absolute url is kept as given.
		page.jsForAct("0", "双十一", "http://app.shop.example/act/11.html");
		assertPage(main, ActActivity.class, "双十一", "http://app.shop.example/act/11.html");
		page.jsClassifyClist("女装", "http://app.shop.example/c/1.html");
		assertPage(main, CategoryActivity.class, "女装", "http://app.shop.example/c/1.html");
		page.jsSpecial("专题", "http://app.shop.example/s/2.html");
		assertPage(main, SpecialActivity.class, "专题", "http://app.shop.example/s/2.html");
		page.jsForWeb("购买", "http://app.shop.example/b/3.html");
		assertPage(main, BuyActivity.class, "购买", "http://app.shop.example/b/3.html");
	}

	@Test
	public void onlyTheAppsOwnPagesGetMyObj() {
		MainActivity main = open(MainActivity.class);
		JavaScriptinterface page = home(main);
		page.jsForWeb("购买", "http://shop.other.example/b/3.html");
		// A page on another host gets no interface, so js finds nothing on its WebView.
		assertNull(js(web(assertPage(main, BuyActivity.class, "购买", "http://shop.other.example/b/3.html"))));
		page.jsForAct("0", "双十一", "http://app.shop.example/act/11.html");
		ActActivity act = assertPage(main, ActActivity.class, "双十一", "http://app.shop.example/act/11.html");
		// The same ActActivity is checked both ways in this order. An own-host link keeps myObj,
		// and a later foreign link removes it.
		follow(act, "http://app.shop.example/act/12.html");
		assertNotNull(js(web(act)));
		follow(act, "http://shop.other.example/b/3.html");
		assertNull(js(web(act)));
	}

	@Test
	public void jsForTargetPageOpensTheMainScreenOnTheHomeTab() {
		QuestionActivity faq = open(QuestionActivity.class);
		js(web(faq)).jsForTargetPage();
		MainActivity main = opens(faq, MainActivity.class);
		// jsForTargetPage must land on tab index 0 of the main screen's tab host.
		assertEquals(0, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
	}

	@Test
	public void jsWakeAppOpensQqChatOrHandsTaobaoLinksToTheInstalledApp() {
		MainActivity main = open(MainActivity.class);
		JavaScriptinterface page = home(main);
		page.jsWakeApp("qq", "10001");
		Intent qq = started(main);
		assertEquals(Intent.ACTION_VIEW, qq.getAction());
		// The id argument "10001" ends up as the uin parameter of the chat link viewed with
		// ACTION_VIEW.
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001", qq.getDataString());

		page.jsWakeApp("taobao", "http://s.m.taobao.com/h5?q=1");
		TaobaoActivity browse = assertPage(main, TaobaoActivity.class, "购买商品", "http://s.m.taobao.com/h5?q=1");
		String item = "http://h5.m.taobao.com/awp/core/detail.htm?id=5";
		// With no matching package installed, the product link starts nothing, and the same
		// WebView loads it.
		follow(browse, item);
		assertNull(started(browse));
		assertEquals(item, loaded(web(browse)));

		PackageInfo taobao = new PackageInfo();
		taobao.packageName = "com.taobao.taobao";
		// After the package is registered with the shadow package manager, a fresh screen is built
		// from the same intent and the link is followed again.
		shadowOf(main.getPackageManager()).installPackage(taobao);
		TaobaoActivity shop = open(TaobaoActivity.class, browse.getIntent());
		follow(shop, item);
		Intent app = started(shop);
		assertEquals("com.taobao.taobao", app.getComponent().getPackageName());
		assertEquals(item, app.getDataString());
		// Handing the link to the installed package also finishes the browsing screen.
		assertTrue(shop.isFinishing());
	}

	@Test
	public void jsForSearchOpensTheSearchPageOrTheTaobaoSearchWhoseProductsOpenApart() {
		MainActivity main = open(MainActivity.class);
		JavaScriptinterface page = home(main);
		// Kind "1" opens SearchActivity, with the keyword in its edit box and the url in
		// web_search.
		page.jsForSearch("1", "手机", "http://app.example/s.html?kw=phone");
		SearchActivity search = opens(main, SearchActivity.class);
		assertEquals("http://app.example/s.html?kw=phone", loaded(search.findViewById(R.id.web_search)));
		assertEquals("手机", ((EditText) search.findViewById(R.id.edit_search)).getText().toString());

		page.jsForSearch("2", "手机", "http://s.m.taobao.com/h5?q=phone");
		TaobaoRebateActivity rebate = assertPage(main, TaobaoRebateActivity.class, "淘宝搜索", "http://s.m.taobao.com/h5?q=phone");
		String item = "http://detail.m.tmall.com/item.htm?id=9";
		// On the kind "2" search page, a product link is intercepted (true), and it starts
		// TaobaoSearchGoodsActivity instead of loading in place.
		assertTrue(follow(rebate, item));
		assertPage(rebate, TaobaoSearchGoodsActivity.class, "购买商品", item);
	}
}
