/*
 * Tests SettingActivity: the cache size label and its clearing, the service number dial intent,
 * the app store link, the update check, the about page and logout. Each test opens the screen
 * directly and reads the intents it started, its toasts and its dialogs through Robolectric
 * shadows.
 */
package com.telvafen.doukou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.doukou.R;
import com.telvafen.doukou.Activity.user.AboutActivity;
import com.telvafen.doukou.Activity.user.SettingActivity;
import com.telvafen.doukou.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Settings. */
public class SettingTest extends AppTestBase {

	@Test
	public void cacheSizeIsShownAndCleared() throws Exception {
		// The first screen only supplies the cache directory; the second, opened after the
		// 2048-byte file exists, reads its size and shows it as 2.0KB.
		SettingActivity probe = open(SettingActivity.class);
		File page = new File(probe.getCacheDir(), "page.html");
		Files.write(page.toPath(), new byte[2048]);
		SettingActivity settings = open(SettingActivity.class);
		assertEquals("2.0KB", text(settings, R.id.tv_cache_kb));
		// Clearing is synchronous: the toast, the 0B label and the deleted file are checked
		// without waiting.
		settings.findViewById(R.id.layout_clean).performClick();
		assertEquals("清理缓存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("0B", text(settings, R.id.tv_cache_kb));
		assertFalse(page.exists());
	}

	@Test
	public void serviceNumberAboutPageAppStoreAndUpdateCheck() {
		SettingActivity settings = open(SettingActivity.class);
		settings.findViewById(R.id.call_phone).performClick();
		Intent dial = started(settings);
		// The number is only dialled, with ACTION_DIAL, not called.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		settings.findViewById(R.id.layout_app_store).performClick();
		assertEquals("http://android.myapp.com/myapp/detail.htm?apkName=com.doukou", started(settings).getDataString());
		settings.findViewById(R.id.update).performClick();
		assertEquals("当前已经是最新版本。", ShadowToast.getTextOfLatestToast());

		settings.findViewById(R.id.about).performClick();
		AboutActivity about = opens(settings, AboutActivity.class);
		WebView web = (WebView) about.findViewById(R.id.web_about);
		// The about page is loaded with loadDataWithBaseURL once its data arrives, so the wait
		// polls for that before the HTML is checked for the stub's text.
		waitFor("about", () -> Shadows.shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains("共有4件礼品可兑换"));
	}

	@Test
	public void logoutClearsTheStoredUserAndReturns3() {
		// Logged out, the logout button is hidden.
		assertEquals(View.GONE, open(SettingActivity.class).findViewById(R.id.btn_logout).getVisibility());
		SafeTest.loginWithInfo();
		SettingActivity settings = open(SettingActivity.class);
		settings.findViewById(R.id.btn_logout).performClick();
		// Confirming the dialog logs out: the login state and stored phone are cleared, and the
		// screen finishes with result code 3.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("logout", settings::isFinishing);
		assertFalse(SpUtils.isLogin(settings));
		assertEquals("", SpUtils.getUserInfoPhone(settings));
		assertEquals(3, Shadows.shadowOf(settings).getResultCode());
	}
}
