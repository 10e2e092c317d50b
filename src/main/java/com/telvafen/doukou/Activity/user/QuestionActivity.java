/*
 * Shows the common questions web page in a WebView loaded through WebUtils.loadUrlWithJs, with a
 * title bar, a back button that finishes the activity, and a horizontal progress bar.
 * WebUtils.setWebViewClient is given a failure view. Its listener404 callback hides that view and
 * loads the same address again.
 */
package com.telvafen.doukou.Activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvafen.doukou.utils.WebUtils;
import com.telvafen.doukou.widget.WebListener;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Description：常见问题界面
 */
public class QuestionActivity extends Activity {

	private TextView title;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, which is why this line comes
		// first; Android rejects the request once content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		setContentView(R.layout.activity_js_web);
		initActionbar();
		initWeb();
	}

	private void initActionbar() {
		title = (TextView) findViewById(R.id.tv_actionbar_title);
		title.setText("常见问题");
		View back = findViewById(R.id.actionbar_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void initWeb() {
		webView = (WebView) findViewById(R.id.webView_new);
		WebUtils.loadUrlWithJs(this, webView, "http://app.shop.example/index/qa.html ");
		// 进度条进度
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar_web);
		WebUtils.showHorizontalProagessBar(this, webView, progressBar);
		// 404错误提示界面
		final View viewFail = findViewById(R.id.layout_fail);
		WebUtils.setWebViewClient(this, webView, viewFail, new WebListener() {
			@Override
			public void listener404() {
				// Hides the failure view first so the reloaded page can be seen. The address is
				// the one loaded in initWeb, so the retry repeats the same request.
				viewFail.setVisibility(View.GONE);
				WebUtils.loadUrlWithJs(QuestionActivity.this, webView,
						"http://app.shop.example/index/qa.html ");
			}
		});

	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("QuestionActivity");
		MobclickAgent.onResume(this);
	}


	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("QuestionActivity");
		MobclickAgent.onPause(this);
	}
}
