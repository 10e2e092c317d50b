/*
 * Shows a web page in a WebView. The page address and the action bar title come from the launching
 * intent's URL and TITLE extras. WebUtils loads the page, drives a progress bar and shows a
 * failure view; retrying from it reloads the same address. The activity registers with AppManager
 * on create and is passed to finishActivity on destroy. A Umeng social service is fetched in
 * onCreate so that onActivityResult can forward sign-in results to it.
 */
package com.telvafen.doukou.webActivity;

import android.app.Activity;
import android.content.Intent;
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
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public class ActActivity extends Activity {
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
        // requestWindowFeature has to run before setContentView, because the platform throws once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除头部标题栏
        setContentView(R.layout.activity_js_web);
        // Must be assigned before any result can reach onActivityResult, which dereferences
        // mController without a check.
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        AppManager.getAppManager().addActivity(this);
        initActionbar();
        initWeb();
    }


    private void initActionbar() {
        title = (TextView) findViewById(R.id.tv_actionbar_title);
        // getExtras() is used without a null check, so the launching intent must carry extras; a
        // missing TITLE only leaves the bar text empty.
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
        // The retry callback hides the failure view before loading the captured url again, which
        // uncovers the WebView for the second attempt.
        WebUtils.setWebViewClient(this, webView, viewFail, new WebListener() {
            @Override
            public void listener404() {
                viewFail.setVisibility(View.GONE);
                WebUtils.loadUrlWithJs(ActActivity.this, webView, url);
            }
        });
    }

    private UMSocialService mController;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ActActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("ActActivity");
        MobclickAgent.onPause(this);
        // The current page is reloaded every time the activity pauses, so coming back to the
        // screen shows it reloaded.
        webView.reload();
        super.onPause();
    }
}
