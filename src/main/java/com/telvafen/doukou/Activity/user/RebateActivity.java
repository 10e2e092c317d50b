/*
 * Shows the rebate order centre: a web view loads the signed order page, and a right-side sliding
 * menu lists rebate categories fetched from the server. onCreate builds the action bar, then the
 * menu and its adapter, then requests the menu data, and finally sets up the web view. The web
 * view, the base url and the JavaScript bridge object are fields shared with the menu's click
 * handler, which reuses them to load a filtered page. The gray overlay appears when the filter
 * button opens the menu and hides in the menu's close listener.
 */
package com.telvafen.doukou.Activity.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telvafen.doukou.mode.RebateType;
import com.telvafen.doukou.mode.RebateTypeDatum;
import com.telvafen.doukou.utils.AppManager;
import com.telvafen.doukou.utils.DDLApi;
import com.telvafen.doukou.utils.DDLUtils;
import com.telvafen.doukou.utils.JavaScriptinterface;
import com.telvafen.doukou.utils.MD5Utils;
import com.telvafen.doukou.utils.StateAcitivity;
import com.telvafen.doukou.utils.WebUtils;
import com.telvafen.doukou.widget.WebListener;
import com.doukou.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;
import com.drarenor.utils.GsonUtils;
import com.drarenor.utils.VolleyListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 返利中心
 */
public class RebateActivity extends StateAcitivity {
    private TextView title;

    /**
     * Created in initSlidingMenu, before initMenuData can call notifyDataSetChanged on it from the
     * response.
     */
    private MenuAdapter menuAdapter;
    /**
     * Backs both the menu adapter and the row click handler, so a list position is also an index
     * into this list.
     */
    List<RebateTypeDatum> rebateTypeData = new ArrayList<RebateTypeDatum>();
    List<RebateTypeDatum> data = new ArrayList<RebateTypeDatum>();
    private ListView listMenu;
    private View grayLayout;
    private WebView webView;
    private Context ctx;
    private String url;
    /**
     * Created once in initWeb; every page load re-adds it under the name "myObj" before calling
     * loadUrl.
     */
    private JavaScriptinterface myObj;
    private SlidingMenu menu;//侧边栏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebate_center);
        ctx = this;
        // Closes the other activities on the AppManager stack first, so this screen is left on its
        // own.
        finishAllActivity();
        // Must run before initWeb, because the title view it finds is passed into the JavaScript
        // bridge.
        initActionBar();

        initSlidingMenu();
        initMenuData();

        initWeb();
    }

    /**
     * Fetches the rebate categories and appends them to rebateTypeData. The list is never cleared
     * here, so each call adds rows. An unparsable response or a network error leaves the menu as
     * it was.
     */
    private void initMenuData() {
        DDLApi.getRebateOrder(RebateActivity.this, new VolleyListener() {

            @Override
            public void onResponse(String response) {
                DDLUtils.log("返利订单arg0：" + response);
                RebateType rebateType = GsonUtils.parseJSON(response, RebateType.class);
                if (rebateType == null) {
                    return;
                }
                List<RebateTypeDatum> data = rebateType.getData();
                rebateTypeData.addAll(data);
                menuAdapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * 打开侧边栏
     */
    private void initSlidingMenu() {
        menu = new SlidingMenu(this);
        // Opens from the right; with TOUCHMODE_NONE it can't be swiped open and only opens through
        // toggle().
        menu.setMode(SlidingMenu.RIGHT);// 设置是左滑还是右滑，还是左右都可以滑
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);// 设置触摸屏幕的模式
        // The offset is the part of the content left showing; on a 1080 px wide display it is 540,
        // so the menu covers the other half.
        menu.setBehindOffset(getWindowManager().getDefaultDisplay().getWidth() / 2);

        menu.setFadeEnabled(true);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.slidingmenu);

        grayLayout = findViewById(R.id.layout_gray_lucency);
        // Hides the gray overlay however the menu closes, whether from a row tap or another
        // toggle.
        menu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
            @Override
            public void onClose() {
                grayLayout.setVisibility(View.GONE);
                DDLUtils.log("触发关闭菜单");
            }
        });
        listMenu = (ListView) findViewById(R.id.list_rebate_menu);
        menuAdapter = new MenuAdapter();
        listMenu.setAdapter(menuAdapter);
        listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 reloads the unfiltered base url. Any other row loads the same page with
                // that category's status appended, for example status "2" gives the signed url
                // plus "&status=2". In both cases the title takes the row name and the menu
                // closes.
                RebateTypeDatum datum = rebateTypeData.get(position);
                if (position == 0) {
                    String menuTitle = datum.getName();
                    title.setText(menuTitle);
                    webView.addJavascriptInterface(myObj, "myObj");
                    webView.loadUrl(url);
                    menu.toggle();
                } else {
                    String menuTitle = datum.getName();
                    title.setText(menuTitle);
                    String status = datum.getstatus();
                    String rebateUrl = MD5Utils.getMD5Url(ctx, "member/order.html", "https://app.shop.example/member/order.html") + "&status=" + status;
                    DDLUtils.log("rebateUrl:" + rebateUrl + ",position:" + position);
                    webView.addJavascriptInterface(myObj, "myObj");
                    webView.loadUrl(rebateUrl);
                    menu.toggle();
                }
            }
        });
    }

    /**
     * getCount is the only size the list uses; getItem and getItemId return fixed values and the
     * click handler reads rebateTypeData directly.
     */
    private class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rebateTypeData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused and only its text is reset.
            if (convertView == null) {
                convertView = View.inflate(RebateActivity.this, R.layout.item_rebate_order_menu_listview, null);
            }
            TextView tvMenu = (TextView) convertView.findViewById(R.id.tv_menu);
            DDLUtils.log("rebateTypeData.size()" + rebateTypeData.size());
            if (rebateTypeData.size() > 0) {
                RebateTypeDatum rebateTypeDatum = rebateTypeData.get(position);
                // Each row reads as the name followed by its count in brackets, for example
                // "全部(5)".
                tvMenu.setText(rebateTypeDatum.getName() + "(" + rebateTypeDatum.getCount() + ")");
            }
            return convertView;
        }
    }

    /**
     * Sets the default title, which a menu row later replaces with its own name, and shows the
     * back and filter buttons.
     */
    private void initActionBar() {
        title = (TextView) findViewById(R.id.tv_actionbar_title);
        title.setText("返利中心");
        View btnBack = findViewById(R.id.actionbar_back);
        btnBack.setVisibility(View.VISIBLE);
        TextView btnMenu = (TextView) findViewById(R.id.tv_actionbar_right);
        btnMenu.setVisibility(View.VISIBLE);
        btnMenu.setText("筛选");
    }

    /**
     * If the stack holds nothing to finish, the exception is caught and only logged, so onCreate
     * carries on.
     */
    private void finishAllActivity() {
        try {
            AppManager.getAppManager().finishAllActivity();
        } catch (Exception e) {
            DDLUtils.log("activity栈中没有activity");
        }
    }

    private void initWeb() {
        // Built from a relative path plus a full url; the menu's filter urls are built the same
        // way.
        url = MD5Utils.getMD5Url(this, "member/order.html", "https://app.shop.example/member/order.html");
        DDLUtils.log("返利中心url：" + url);
        webView = (WebView) findViewById(R.id.webView_new);
        // JavaScript has to be on for the page to call into myObj.
        webView.getSettings().setJavaScriptEnabled(true);
        myObj = new JavaScriptinterface(ctx, webView, url, title);
        webView.addJavascriptInterface(myObj, "myObj");
        webView.loadUrl(url);

        ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar_web);
        WebUtils.showHorizontalProagessBar(ctx, webView, pb);

        View failLayout = findViewById(R.id.layout_fail);
        // On a 404 the fail layout is hidden and the base url is reloaded with this myObj, which a
        // link to another site took away. Menu rows give it back the same way.
        // The last filter url is not the one reloaded.
        WebUtils.setWebViewClient(ctx, webView, failLayout, new WebListener() {
            @Override
            public void listener404() {
                failLayout.setVisibility(View.GONE);
                webView.addJavascriptInterface(myObj, "myObj");
                webView.loadUrl(url);
            }
        });
    }

    /**
     * Dispatches clicks by view id. The filter button opens the menu, hides the keyboard and shows
     * the gray overlay, which the close listener hides again. The back button finishes the screen.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_actionbar_right:
                menu.toggle();
                hintKeyBoard();
                //将灰色图层显示出来
                grayLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.actionbar_back:
                finish();
                hintKeyBoard();
                break;
        }
    }

    //隐藏键盘
    private void hintKeyBoard() {
        // 拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            // 拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                // 表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired: the page started here under "RebateActivity" ends in onPause
        // under the same name.
        MobclickAgent.onPageStart("RebateActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RebateActivity");
        MobclickAgent.onPause(this);
    }
}
