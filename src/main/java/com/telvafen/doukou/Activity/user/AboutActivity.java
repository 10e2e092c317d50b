/*
 * Shows the app's about page by fetching about.json over HTTP and rendering the returned HTML
 * string in a JavaScript-enabled WebView. initWeb must run before the request is sent so that
 * aboutWeb is set when onResponse fires. A failed request only reveals the fail layout. The
 * action-bar back button finishes the screen, and resume and pause report page start and end to
 * MobclickAgent.
 */
package com.telvafen.doukou.Activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telvafen.doukou.mode.About;
import com.telvafen.doukou.utils.DDLUtils;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;
import com.drarenor.utils.GsonUtils;
import com.drarenor.utils.HTTPUtils;
import com.drarenor.utils.VolleyListener;

public class AboutActivity extends Activity {

    /**
     * Holds the last HTML fragment received; it stays empty until the request succeeds.
     */
    String html = "";

    private WebView aboutWeb;

    private View layoutFail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.actionbar_title)).setText("关于豆扣");
        layoutFail = findViewById(R.id.layout_fail);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The WEB extra is only logged; the page shown comes from the network response, not from
        // this value.
        String intentStr = extras.getString("WEB");
        DDLUtils.log("intentStr:" + intentStr);
        initWeb();

        HTTPUtils.get(this, "http://api.shop.example/v2/data/about.json",
                new VolleyListener() {

                    @Override
                    public void onResponse(String response) {
                        DDLUtils.log("关于豆扣arg0:" + response);
                        // The payload's data field carries the markup, which is loaded as
                        // text/html in UTF-8 with a null base URL and no history URL.
                        About about = GsonUtils.parseJSON(response,
                                About.class);
                        html = about.getData();
                        aboutWeb.loadDataWithBaseURL(null,
                                html, "text/html", "utf-8", null);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the fail layout is shown; the WebView keeps whatever it had, which
                        // is blank on first load.
                        layoutFail.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void initWeb() {
        aboutWeb = (WebView) findViewById(R.id.web_about);
        aboutWeb.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Only the action-bar back id acts; every other id falls through without effect.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_actionbar_back:
                finish();
                break;

            default:
                break;
        }
    }

    public void onResume() {
        super.onResume();
        // Page start here is paired with page end in onPause so MobclickAgent can time the visit.
        MobclickAgent.onPageStart("AboutActivity");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AboutActivity");
        MobclickAgent.onPause(this);
    }

}
