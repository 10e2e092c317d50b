/*
 * Bridges page script in a WebView to native screens. The @JavascriptInterface methods turn calls
 * from H5 pages into Intents carrying URL and TITLE extras, copy text to the clipboard, open the
 * share panel, and post orders or sign-ins through DDLApi. Which constructor is used decides which
 * fields are set. jsForOrder with type "2" and jsForSign reach back into webView (and title, url)
 * from their network callbacks, so they need an instance built with those. Login state from
 * SpUtils gates ordering and signing, and logged-out users are sent to LoginActivity. The two
 * unannotated methods can be called from Java only.
 */
package com.telvafen.doukou.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telvafen.doukou.Activity.MainActivity;
import com.telvafen.doukou.Activity.SearchActivity;
import com.telvafen.doukou.Activity.user.InvateActivity;
import com.telvafen.doukou.Activity.user.LoginActivity;
import com.telvafen.doukou.Activity.user.RebateActivity;
import com.telvafen.doukou.mode.Mode;
import com.telvafen.doukou.mode.Signup;
import com.telvafen.doukou.mode.SignupData;
import com.telvafen.doukou.webActivity.ActActivity;
import com.telvafen.doukou.webActivity.BuyActivity;
import com.telvafen.doukou.webActivity.CategoryActivity;
import com.telvafen.doukou.webActivity.SpecialActivity;
import com.telvafen.doukou.webActivity.TaobaoActivity;
import com.telvafen.doukou.webActivity.TaobaoRebateActivity;
import com.doukou.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.drarenor.utils.GsonUtils;
import com.drarenor.utils.VolleyListener;

public class JavaScriptinterface {

    /**
     * Used to start every Activity and to read login state; jsForShare casts it to Activity, so it
     * must be one there.
     */
    private Context mContext;
    private WebView webView;
    private TextView title;
    /**
     * Page reloaded after a successful type "2" order; only the four-argument constructor sets it,
     * as it does title.
     */
    private String url;
    /**
     * Sign-in results, kept as strings after each successful jsForSign and then passed into the
     * page.
     */
    private String day;
    private String c_coin;
    private String t_coin;
    /**
     * Share service; jsForShare replaces whatever the constructor stored with a fresh one from
     * UMServiceFactory.
     */
    private UMSocialService mController;

    /**
     * Leaves webView, title and url null, so jsForOrder type "2" and jsForSign need a different
     * instance.
     */
    public JavaScriptinterface(Context mContext,UMSocialService mController) {
        this.mContext = mContext;
        this.mController=mController;
    }

    public JavaScriptinterface(Context mContext,WebView webView) {
        this.mContext = mContext;
        this.webView=webView;
    }

    /**
     * The only constructor that sets every field that jsForOrder's type "2" branch reads.
     */
    public JavaScriptinterface(Context mContext,WebView webView,String url,TextView title) {
        this.mContext = mContext;
        this.webView=webView;
        this.title=title;
        this.url=url;
    }

    public JavaScriptinterface(Context context) {
        this.mContext=context;
    }

    /**同h5交互
     **/
    @JavascriptInterface
    public void jsForAct(String isJudge,String title, String url){
        DDLUtils.log("JavaScriptinterface--jsForAct,title:"+title+",url:"+url+",isJudge:"+isJudge);
        if("1".equals(isJudge)){
            if (SpUtils.isLogin(mContext)){
                Intent intent=new Intent(mContext, InvateActivity.class);
                String pageUrl="http://app.shop.example/"+url;
                // Logged-in users get the same page with userid, timestamp and sign appended,
                // signed over the relative url.
                String invateUrl=MD5Utils.getMD5Url(mContext, url, pageUrl);
                DDLUtils.log("有登录url:"+invateUrl);
                intent.putExtra("URL", invateUrl);
                intent.putExtra("TITLE", title);
                mContext.startActivity(intent);
            }else {
                Intent intent=new Intent(mContext, InvateActivity.class);
                String pageUrl="http://app.shop.example/"+url;
                DDLUtils.log("没有登录url:"+pageUrl);
                intent.putExtra("URL", pageUrl);
                intent.putExtra("TITLE", title);
                mContext.startActivity(intent);
            }
        }else {
            Intent intent=new Intent(mContext, ActActivity.class);
            intent.putExtra("URL", url);
            intent.putExtra("TITLE", title);
            mContext.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void jsForTargetPage(){
        Intent intent=new Intent(mContext, MainActivity.class);
        mContext.startActivity(intent);
    }

    /**网页端复制
     **/
    @JavascriptInterface
    public void jsForCopy(String copyUrl){
        DDLUtils.log("copyUrl:"+copyUrl);
        // Overwrites the clipboard with the text as given, then confirms with a long toast.
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(copyUrl);
        DDLUtils.toastLong(mContext, "邀请链接复制成功。");
    }

    /**同h5交互
     **/
    @JavascriptInterface
    public void jsClassifyClist(String title, String url){
        Intent intent=new Intent(mContext, CategoryActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("TITLE", title);
        mContext.startActivity(intent);
        DDLUtils.log("JavaScriptinterface--jsClassifyClist,title:"+title+",url:"+url);
    }


    /**同h5交互
     **/
    @JavascriptInterface
    public void jsSpecial(String title, String url){
        DDLUtils.log("JavaScriptinterface--jsSpecial,title:"+title+",url:"+url);
        Intent intent=new Intent(mContext, SpecialActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("TITLE", title);
        mContext.startActivity(intent);
    }

    /**同h5交互
     **/
    @JavascriptInterface
    public void jsForWeb(String title, String url){
        DDLUtils.log("JavaScriptinterface--jsForWeb,title:"+title+",url:"+url);
        Intent intent=new Intent(mContext, BuyActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("TITLE", title);
        mContext.startActivity(intent);
    }

    /**同h5交互
     **/
    @JavascriptInterface
    public void jsWakeApp(String name, String url){
        DDLUtils.log("JavaScriptinterface--jsWakeApp,name:"+name+",url:"+url);
        // The two checks are independent, and a name other than "qq" or "taobao" starts nothing.
        // For qq the url argument is used as the uin in a mqqwpa URI, and startActivity throws
        // ActivityNotFoundException if no installed app handles that scheme.
        if("qq".equals(name)){
            String qqUrl ="mqqwpa://im/chat?chat_type=wpa&uin="+url;
            DDLUtils.log("qqUrl:"+qqUrl);
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
        }
        if("taobao".equals(name)){
            // For taobao the url goes to TaobaoActivity without a TITLE extra.
            Intent intent=new Intent(mContext, TaobaoActivity.class);
            intent.putExtra("URL", url);
            mContext.startActivity(intent);
        }
    }

    /**同h5交互
     **/
    @JavascriptInterface
    public void jsForSearch(String type,String text,String url) {
        DDLUtils.log("type:"+type+",text:"+text+"url:"+url);
        // Extras are filled once before the target is chosen: type "1" opens SearchActivity, "2"
        // opens TaobaoRebateActivity, and any other type opens nothing. FROM is always 1 here.
        Intent intent=new Intent();
        intent.putExtra("URL", url);
        intent.putExtra("TEXT", text);
        intent.putExtra("TYPE", type);
        intent.putExtra("FROM", 1);
        if("1".equals(type)){
            intent.setClass(mContext, SearchActivity.class);
            mContext.startActivity(intent);
        }
        if("2".equals(type)){
            intent.setClass(mContext, TaobaoRebateActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**h5分享
     **/
    @JavascriptInterface
    public void jsForShare(String text,String url,String imgurl){
        DDLUtils.log("jsForShare--text:"+text+",url:"+url+"imgurl:"+imgurl);
        String invateUrl=url;
        // A new service is fetched on every call, replacing the constructor's controller, and the
        // platform setup below runs again each time.
        mController=UMServiceFactory.getUMSocialService("com.umeng.share");
        // 移除不需要的分享平台
        mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,SHARE_MEDIA.DOUBAN,SHARE_MEDIA.TENCENT);
        // 新浪微博sso授权
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        //qq分享
        InvateShareUtils.QQ(mContext, mController, text, invateUrl, imgurl);
        //微信分享
        InvateShareUtils.weixin(mContext, mController, text, invateUrl, imgurl);
        //新浪微博
        InvateShareUtils.sina(mContext, mController, text, invateUrl, imgurl);
        // openShare needs an Activity; a context of any other kind throws ClassCastException at
        // this cast.
        mController.openShare((Activity) mContext, false);
    }

    /**h5提交订单
     **/
    @JavascriptInterface
    public void jsForOrder(String text,String type){
        DDLUtils.log("jsForOrder--text："+text+",type:"+type);
        // Type "2" posts without checking login and, on success, reloads the stored url and
        // retitles the page. Other types require login first.
        if("2".equals(type)){
            DDLApi.postSetOrder(mContext, text, new VolleyListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    DDLUtils.toastLong(mContext, mContext.getString(R.string.http_fail_toast));
                }

                @Override
                public void onResponse(String arg0) {
                    DDLUtils.log("提交订单--arg0:"+arg0);
                    Mode mode = GsonUtils.parseJSON(arg0, Mode.class);
                    if(mode.getStatus()){
                        DDLUtils.toastShort(mContext, mode.getMsg());
                        webView.loadUrl(url);
                        title.setText("全部订单");
                    }else{
                        DDLUtils.toastShort(mContext, mode.getMsg());
                    }
                }
            });
        }else{
            DDLUtils.log("jsForOrder--text:"+text);
            boolean isLogin=SpUtils.isLogin(mContext);
            if(isLogin){
                DDLUtils.log("jsForOrder--已登录了");
                // On success a dialog offers to open RebateActivity, and the empty negative
                // handler just lets the dialog close. On failure the server message is toasted.
                DDLApi.postSetOrder(mContext, text, new VolleyListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        DDLUtils.toastLong(mContext, mContext.getString(R.string.http_fail_toast));
                    }

                    @Override
                    public void onResponse(String arg0) {
                        DDLUtils.log("提交订单--arg0:"+arg0);
                        Mode mode = GsonUtils.parseJSON(arg0, Mode.class);
                        if(mode.getStatus()){
                            AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
                            builder.setTitle("提醒：");
                            builder.setMessage("订单号提交完成，系统正努力的为您跟踪订单信息，您可到返利中心查看详情~");
                            builder.setPositiveButton("去查看", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mContext.startActivity(new Intent(mContext, RebateActivity.class));
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.show();
                        }else{
                            DDLUtils.toastLong(mContext, mode.getMsg());
                        }
                    }
                });
            }else{
                // Logged-out users are sent to LoginActivity and the order text is not posted.
                DDLUtils.log("jsForOrder--没有登录");
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
            }
        }
    }

    /**h5签到
     **/
    @JavascriptInterface
    public void jsForSign(){
        DDLUtils.log("jsForSign()--");
        if(SpUtils.isLogin(mContext)){
            DDLApi.postSign(mContext, new VolleyListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    DDLUtils.toastLong(mContext, mContext.getString(R.string.http_fail_toast));
                }

                @Override
                public void onResponse(String arg0) {
                    // The response is read first as Signup; if that parse or reading its data
                    // throws, the body is parsed again as Mode only to toast its message. A Signup
                    // with false status does nothing.
                    try {
                        Signup signup = GsonUtils.parseJSON(arg0, Signup.class);
                        if(signup.getStatus()){
                            SignupData data = signup.getData();
                            day=""+data.getNum();
                            c_coin=""+data.getScore();
                            t_coin=""+data.getTomorrowScore();
                            // Each value is placed inside single quotes in a javascript: URL that
                            // calls the page's showInfoFromJava with day count, score and
                            // tomorrow's score, so 3, 20 and 25 give
                            // showInfoFromJava('3','20','25').
                            webView.loadUrl("javascript:showInfoFromJava('"+day+"','"+c_coin+"','"+t_coin+"')");
                        }
                    } catch (Exception e) {
                        Mode mode = GsonUtils.parseJSON(arg0, Mode.class);
                        DDLUtils.toastLong(mContext, mode.getMsg());
                    }
                }
            });
        }else{
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
        }
    }

    /**
     * Not exposed to page script; calls showInfoFromJava with a single fixed argument, unlike the
     * three that jsForSign passes.
     */
    public void sendInfoToJs(View view){
        String content="10";
        webView.loadUrl("javascript:showInfoFromJava('"+content+"')");
    }

    /**
     * Returns true when PackageManager finds the package, including packages matched by the
     * GET_UNINSTALLED_PACKAGES flag, and false when the lookup throws NameNotFoundException. Not
     * exposed to page script.
     */
    public boolean isApkInstalled(String packagename){
        PackageManager packageManager = mContext.getPackageManager();
        boolean installed=false;
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
            DDLUtils.log("isTaobaoInstalled：有安装淘宝app");
            installed= true;
        } catch (PackageManager.NameNotFoundException e) {
            DDLUtils.log("isTaobaoInstalled：没有安装淘宝app");
            installed= false;
        }
        return installed;
    }
}
