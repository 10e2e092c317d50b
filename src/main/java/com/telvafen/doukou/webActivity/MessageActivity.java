/*
 * Shows the member message list in a WebView under a fixed action bar title. The page URL is built
 * by MD5Utils.getMD5Url instead of being taken from the intent. Opening the screen stores "0"
 * through SpUtils.saveMessage before anything is loaded. Both the on-screen back view and the
 * hardware back key set result code 1206 and finish, so the caller sees the same result either
 * way. A failed load can be retried through the WebUtils callback, which reloads the same URL.
 */
package com.telvafen.doukou.webActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvafen.doukou.utils.MD5Utils;
import com.telvafen.doukou.utils.SpUtils;
import com.telvafen.doukou.utils.WebUtils;
import com.telvafen.doukou.widget.WebListener;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;

public class MessageActivity extends Activity {
    private WebView webView;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, as the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_js_web);
        SpUtils.saveMessage(this, "0");//消息列表打开之后就置0

        initActionbar();
        initWeb();
    }


    private void initActionbar() {
        title = (TextView) findViewById(R.id.tv_actionbar_title);
        title.setText("消息列表");
        View back = findViewById(R.id.actionbar_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same result code that onKeyDown sets, so both ways out look
                // identical to the caller.
                setResult(1206);
                finish();
            }
        });
    }


    private void initWeb() {
        webView = (WebView) findViewById(R.id.webView_new);
        // Both the path and the full address go to MD5Utils, and the string it returns is used for
        // the first load and for every retry.
        final String url = MD5Utils.getMD5Url(this,"member/message.html","http://app.shop.example/member/message.html");
        WebUtils.loadUrlWithJs(this, webView, url);

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar_web);
        WebUtils.showHorizontalProagessBar(this, webView, progressBar);

        final View viewFail = findViewById(R.id.layout_fail);
        WebUtils.setWebViewClient(this, webView, viewFail, new WebListener() {
            @Override
            public void listener404() {
                viewFail.setVisibility(View.GONE);
                WebUtils.loadUrlWithJs(MessageActivity.this, webView, url);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MessageActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MessageActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * 返回操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key sets the result and finishes. Every key, back included, returns false,
        // so the event is reported as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            setResult(1206);
            finish();
        }
        return false;
    }
}
