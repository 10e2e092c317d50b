/*
 * Shows a search page from the launching intent's URL extra in a WebView and routes product links
 * out of it into TaobaoSearchGoodsActivity. WebUtils handles loading and the progress bar, but the
 * activity installs its own WebViewClient. Links on either of two mobile product hosts start the
 * goods activity, with the link as its URL extra, instead of loading here. On a load error the
 * WebView is blanked and a failure layout with a reload button is shown, and the button reloads
 * the original intent URL.
 */
package com.telvafen.doukou.webActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvafen.doukou.utils.AppManager;
import com.telvafen.doukou.utils.WebUtils;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;

public class TaobaoRebateActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_js_web);

        AppManager.getAppManager().addActivity(this);
        initActionbar();
        initWeb();
    }

    private void initActionbar() {
        TextView title = (TextView) findViewById(R.id.tv_actionbar_title);
        title.setText("淘宝搜索");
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
        // Set before the first load, so the initial page already has DOM storage available.
        webView.getSettings().setDomStorageEnabled(true);
        final String intentUrl = getIntent().getExtras().getString("URL");
        WebUtils.loadUrlWithJs(this, webView, intentUrl);

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar_web);
        WebUtils.showHorizontalProagessBar(this, webView, progressBar);

        final View viewFail = findViewById(R.id.layout_fail);

        // A WebView holds one client, so setting it here replaces any earlier one. Failure
        // handling therefore lives in onReceivedError below instead of in
        // WebUtils.setWebViewClient.
        webView.setWebViewClient(new WebViewClient() {
            boolean isTaobaoInstalled = isApkInstalled("com.taobao.taobao");

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the URL was dealt with and must not be loaded
                // here; false lets it load as usual. Example: a link on the first product host
                // starts TaobaoSearchGoodsActivity while this page stays where it was.
                boolean handled = false;
                if (url.startsWith("http://detail.m.tmall.com")) {
                    Intent intent = new Intent(TaobaoRebateActivity.this, TaobaoSearchGoodsActivity.class);
                    intent.putExtra("URL", url);
                    Log.i("DDL", "跳转的url：" + url);
                    startActivity(intent);
                    handled = true;
                } else if (url.startsWith("http://h5.m.taobao.com")) {
                    Intent intent = new Intent(TaobaoRebateActivity.this, TaobaoSearchGoodsActivity.class);
                    intent.putExtra("URL", url);
                    Log.i("DDL", "跳转的url：" + url);
                    startActivity(intent);
                    handled = true;
                }

                return handled;
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (viewFail != null) {
                    // Loading an empty HTML document keeps the WebView's own error page from
                    // showing behind the failure layout.
                    view.loadDataWithBaseURL(null,"","text/html","utf-8",null);
                    viewFail.setVisibility(View.VISIBLE);
                    // The listener is set again on each error, replacing the earlier one on the
                    // same button, and it retries intentUrl rather than failingUrl.
                    viewFail.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewFail.setVisibility(View.GONE);
                            WebUtils.loadUrlWithJs(TaobaoRebateActivity.this, webView, intentUrl);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TaobaoRebateActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TaobaoRebateActivity");
        MobclickAgent.onPause(this);
    }


    //判断是否安装
    public boolean isApkInstalled(String packagename) {
        PackageManager packageManager = getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not found, and
            // that becomes false.
            packageManager.getPackageInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //打开Taobao
    private void openTaobao(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
        startActivity(intent);
    }
}
