/*
 * Shows the launching intent's URL extra in a WebView, with the action bar titled from its TITLE
 * extra and a back view that finishes the activity. WebUtils loads the page with scripts, ties the
 * horizontal progress bar to it and installs a client. That client's failure callback hides the
 * failure layout and reloads the captured URL. The activity is added to AppManager in onCreate and
 * passed to finishActivity in onDestroy, and MobclickAgent tracks the page between resume and
 * pause.
 */
package com.telvafen.doukou.webActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvafen.doukou.utils.AppManager;
import com.telvafen.doukou.utils.WebUtils;
import com.telvafen.doukou.widget.WebListener;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;

public class SpecialActivity extends Activity {
    private WebView webView;
    private TextView title;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除头部标题栏
        setContentView(R.layout.activity_js_web);
        AppManager.getAppManager().addActivity(this);
        initActionbar();
        initWeb();
    }


    private void initActionbar() {
        title = (TextView) findViewById(R.id.tv_actionbar_title);
        // getExtras() is not null-checked, so the launching intent must carry extras; a missing
        // TITLE shows an empty title.
        title.setText(getIntent().getExtras().getString("TITLE"));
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
        final String url = getIntent().getExtras().getString("URL");
        WebUtils.loadUrlWithJs(this, webView, url);

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar_web);
        WebUtils.showHorizontalProagessBar(this, webView, progressBar);
        final View viewFail = findViewById(R.id.layout_fail);
        WebUtils.setWebViewClient(this, webView, viewFail, new WebListener() {
            @Override
            public void listener404() {
                viewFail.setVisibility(View.GONE);
                // The retry reuses the URL captured at setup rather than the page the WebView last
                // showed.
                WebUtils.loadUrlWithJs(SpecialActivity.this, webView, url);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SpecialActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SpecialActivity");
        MobclickAgent.onPause(this);
    }
}
