/*
 * Opens a product link from the launching intent's URL extra in a JavaScript-enabled WebView. When
 * a particular external app package is installed, the first matching link is handed to that app
 * and this screen closes. The WebViewClient decides for each navigation. With the app present, a
 * link on either of two mobile product hosts, or one with a custom scheme prefix, goes through
 * openTaobao as an explicit ACTION_VIEW intent, and a one-shot flag stops any further hand-off.
 * Without the app, links on those two hosts are loaded in the WebView.
 */
package com.telvafen.doukou.webActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telvafen.doukou.utils.DDLUtils;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;

public class TaobaoActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taobao);

        initActionbar();

        WebView webView = (WebView) findViewById(R.id.webView_taobao);
        // Scripts are enabled before loadUrl so the first page already runs with them.
        webView.getSettings().setJavaScriptEnabled(true);

        String url = getIntent().getExtras().getString("URL");
        DDLUtils.log("TaobaoActivity-url：" + url);
        webView.loadUrl(url);

        //这里是判断淘宝链接的代码,重写shouldOVerrideUrlLoading()方法
        webView.setWebViewClient(new WebViewClient(){
            // Evaluated once when the client object is built, so installing or removing the app
            // while this screen is open does not change the choice.
            boolean isTaobaoInstalled = isApkInstalled("com.taobao.taobao");//判断是否安装淘宝的标识符
            // One-shot guard that stays true after the first hand-off. Example: a URL on the first
            // host sets it to true, so the second and third checks in the same call, and all later
            // navigations, skip opening the app.
            boolean isTaobaoOpen = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isTaobaoInstalled){
                    //如果没有打开淘宝的情况下继续执行，打开之后就不执行了
                    DDLUtils.log("有安装app:shouldOverrideUrlLoading-url：" + url);
                    if (url.startsWith("http://detail.m.tmall.com") && !isTaobaoOpen){
                        openTaobao(url);
                        DDLUtils.log("isTaobaoOpen:" + isTaobaoOpen + "," + "打开淘宝app的链接：" + url);
                        isTaobaoOpen = true;
                        finish();
                    }
                    if (url.startsWith("http://h5.m.taobao.com") && !isTaobaoOpen){
                        openTaobao(url);
                        DDLUtils.log("isTaobaoOpen:" + isTaobaoOpen + "," + "打开淘宝app的链接：" + url);
                        isTaobaoOpen = true;
                        finish();
                    }
                    if (url.startsWith("tmall:") && !isTaobaoOpen){
                        openTaobao(url);
                        DDLUtils.log("isTaobaoOpen:" + isTaobaoOpen + "," + "打开淘宝app的链接：" + url);
                        isTaobaoOpen = true;
                        finish();
                    }
                }else {
                    DDLUtils.log("没有安装app:shouldOverrideUrlLoading-url：" + url);
                    if (url.startsWith("http://h5.m.taobao.com")){
                        //如果安装上淘宝客户端并且是淘宝的链接，才去执行，如果没有安装的话，淘宝的链接就走到这里来
                        view.loadUrl(url);
                    }
                    if (url.startsWith("http://detail.m.tmall.com")){
                        //如果安装上淘宝客户端并且是天猫的链接，才去执行，如果没有安装的话，只要是天猫的链接就走到这里来
                        view.loadUrl(url);
                    }
                }
                // Every branch returns false, so the WebView is told it may handle the URL itself.
                return false;
            }
        });
    }

    private void initActionbar() {
        TextView title = (TextView) findViewById(R.id.tv_actionbar_title);
        title.setText("购买商品");
        View back = findViewById(R.id.actionbar_back);
        back.setVisibility(View.VISIBLE);
    }


    /**
     * getPackageInfo throws NameNotFoundException for an unknown package name, which becomes
     * false; a package that is found gives true.
     */
    public boolean isApkInstalled(String packagename){
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(packagename,PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void openTaobao(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // An explicit component inside the external package is named, so the intent goes straight
        // to that activity; startActivity throws ActivityNotFoundException if that activity does
        // not exist.
        intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
        startActivity(intent);
    }

    /**
     * Finishes the activity only when the clicked view's id is actionbar_back; any other id does
     * nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TaobaoActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TaobaoActivity");
        MobclickAgent.onPause(this);
    }
}
