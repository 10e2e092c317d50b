/*
 * Opens a product link in the Taobao app when that app is installed, and otherwise shows the link
 * in an in-app WebView. onCreate reads the link from the "URL" intent extra and checks for the app
 * with isApkInstalled. It then either passes the link to openTaobao and finishes, or loads it into
 * the WebView, whose client keeps later link clicks inside the WebView. onResume and onPause send
 * matching page-start and page-end analytics calls through MobclickAgent.
 */
package com.telvafen.doukou.webActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telvafen.doukou.utils.DDLUtils;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;

public class TaobaoSearchGoodsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taobao);
		initActionbar();

		WebView webView = (WebView) findViewById(R.id.webView_taobao);
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);

		Bundle bundle = getIntent().getExtras();
		// The launching Intent must carry a non-null "URL" string extra, because every branch
		// below calls startsWith on it.
		String url = bundle.getString("URL");
		DDLUtils.log("TaobaoActivity-url：" + url);
		boolean isTaobaoInstalled = isApkInstalled("com.taobao.taobao");

		/**
		 * 1、如果安装了淘宝，尝试用淘宝打开
		 * 2、如果没有安装淘宝，不尝试打开
		 */
		if (isTaobaoInstalled) {
			// Set once a prefix has matched, so the prefix checks that follow skip a link that has
			// already been handed to the app.
			boolean isTaobaoOpen = false;

			/**
			 * 第一次进入网页，判断点击的链接是否是详情页
			 * 如果是，打开Intent，isTaobaoOpen=true，不让webView显示淘宝app支持的网页
			 */
			if (url.startsWith("http://detail.m.tmall.com") && !isTaobaoOpen) {
				openTaobao(url);
				DDLUtils.log("isTaobaoOpen:" + isTaobaoOpen + ",打开淘宝app的链接：" + url);
				isTaobaoOpen = true;
				// finish() only schedules the close; onCreate still runs to its end, so the
				// WebViewClient below is attached anyway.
				finish();
			}

			/** 第一次进入网页，判断点击的链接是否是详情页 */
			if (url.startsWith("http://h5.m.taobao.com") && !isTaobaoOpen) {
				openTaobao(url);
				DDLUtils.log("isTaobaoOpen:" + isTaobaoOpen + ",打开淘宝app的链接：" + url);
				isTaobaoOpen = true;
				finish();
			}

			/** 链接本身是用来打开app */
			if (url.startsWith("tmall:") && !isTaobaoOpen) {
				openTaobao(url);
				DDLUtils.log("isTaobaoOpen:" + isTaobaoOpen + ",打开淘宝app的链接：" + url);
				finish();
			}
		}
		else {
			// Only the two http prefixes are loaded here; a tmall: link or any other URL is not
			// loaded when the app is absent.
			DDLUtils.log("没有安装app:shouldOverrideUrlLoading-url：" + url);
			if (url.startsWith("http://h5.m.taobao.com")) {
				webView.loadUrl(url);
			}
			if (url.startsWith("http://detail.m.tmall.com")) {
				webView.loadUrl(url);
			}

		}
		webView.setWebViewClient(new WebViewClient() {
			boolean isTaobaoInstalled = isApkInstalled("com.taobao.taobao");
			boolean isTaobaoOpen = false;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads the clicked link in this same WebView rather than handing it to another
				// app.
				view.loadUrl(url);
				return false;
			}
		});
	}

	private void initActionbar() {
		((TextView) this.findViewById(R.id.tv_actionbar_title)).setText("购买商品");
		this.findViewById(R.id.actionbar_back).setVisibility(View.VISIBLE);
	}

	/**
	 * 判断手机是否安装某app
	 * 
	 * @param packagename
	 * @return
	 */
	public boolean isApkInstalled(String packagename)
	{
		PackageManager packageManager = getPackageManager();
		boolean installed = true;
		try {
			// NameNotFoundException for an unknown package is the only path that sets installed to
			// false; the returned info is not used.
			packageManager.getPackageInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
		}
		catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * 调用手机支持的app
	 * 
	 * @param url
	 */
	private void openTaobao(String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(url);

		intent.setData(content_url);
		// Names the app's detail activity explicitly, so the data URI goes straight to that screen
		// with no app chooser.
		intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
		startActivity(intent);
	}

	/**
	 * Only the action bar back view closes the page; any other id is ignored.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.actionbar_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Uses the same page name as onPageEnd in onPause, so start and end pair up in the
		// statistics.
		MobclickAgent.onPageStart("TaobaoActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TaobaoActivity");
		MobclickAgent.onPause(this);

	}
}
