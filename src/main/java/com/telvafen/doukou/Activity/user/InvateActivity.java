/*
 * Hosts an invite web page whose title and URL come from intent extras. A JavaScriptinterface
 * bound as myObj lets the page call into the app with the share controller, and the failure view
 * offers a reload. Share sign-in results come back through onActivityResult to the controller's
 * SSO handler, and MobclickAgent records the page between onResume and onPause.
 */
package com.telvafen.doukou.Activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvafen.doukou.utils.JavaScriptinterface;
import com.telvafen.doukou.utils.WebUtils;
import com.telvafen.doukou.widget.WebListener;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 邀请好友页面：加载extra "URL"，标题取"TITLE"，页面可复制邀请链接并分享
 */
public class InvateActivity extends Activity {
	private WebView webView;
	private UMSocialService mController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_js_web);
		// The controller is created before initWeb because the JavaScript interface is built with
		// it.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		initActionbar();
		initWeb();
	}

	private void initActionbar() {
		TextView title = (TextView) findViewById(R.id.tv_actionbar_title);
		String titleStr = getIntent().getStringExtra("TITLE");
		// Falls back to 邀请好友 when no TITLE extra is passed.
		title.setText(titleStr == null ? "邀请好友" : titleStr);
		View back = findViewById(R.id.actionbar_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void initWeb() {
		webView = (WebView) findViewById(R.id.webView_new);
		final String url = getIntent().getStringExtra("URL");
		// JavaScript must be enabled for the page to reach the myObj interface.
		webView.getSettings().setJavaScriptEnabled(true);
		// 用带分享控制器的构造，页面的jsForCopy与jsForShare可用
		webView.addJavascriptInterface(new JavaScriptinterface(this, mController), "myObj");
		webView.loadUrl(url);

		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar_web);
		WebUtils.showHorizontalProagessBar(this, webView, progressBar);

		final View viewFail = findViewById(R.id.layout_fail);
		WebUtils.setWebViewClient(this, webView, viewFail, new WebListener() {
			@Override
			public void listener404() {
				// On retry the failure view is hidden, the interface is registered again under the
				// same name, and the same URL is reloaded.
				viewFail.setVisibility(View.GONE);
				webView.addJavascriptInterface(new JavaScriptinterface(InvateActivity.this, mController), "myObj");
				webView.loadUrl(url);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		// Only request codes that the share service registered have a handler; any other result is
		// ignored here.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("InvateActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("InvateActivity");
		MobclickAgent.onPause(this);
	}
}
