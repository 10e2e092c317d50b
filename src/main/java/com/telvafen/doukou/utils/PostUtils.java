/*
 * Sends account requests through HTTPUtils.post and reports the results with toasts. sendAuthCode
 * asks the server for an SMS code while a button countdown runs. updateUserInfo posts a signed
 * profile update and copies the accepted values into SpUtils storage. Responses are parsed into
 * Mode, whose status and msg decide what is shown and saved.
 */
package com.telvafen.doukou.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.telvafen.doukou.mode.Mode;
import com.telvafen.doukou.widget.TimeCountUtils;
import com.doukou.R;
import com.drarenor.utils.GsonUtils;
import com.drarenor.utils.HTTPUtils;
import com.drarenor.utils.VolleyListener;

import java.util.HashMap;
import java.util.Map;

public class PostUtils {

    public static void sendAuthCode(final Context context,final String phone,Button button) {
        // Only the empty string is rejected; a null phone goes on to the request branch.
        if("".equals(phone)){
            DDLUtils.toastShort(context, "请输入手机号码");
        }else{
            Activity activity=(Activity)context;
            // The cast needs an Activity context. The 60-second countdown with 1-second ticks on
            // the button starts before the request, so it runs whether or not the request
            // succeeds.
            TimeCountUtils countUtil=new TimeCountUtils(activity, 60000L, 1000L, button);
            countUtil.start();
            Map<String, String> params = new HashMap<String,String>();
            params.put("phone", phone);
            HTTPUtils.post(context, "http://api.shop.example/v2/user/snscode.json", params, new VolleyListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    DDLUtils.toastLong(context, context.getString(R.string.http_fail_toast));
                }

                @Override
                public void onResponse(String arg0) {
                    DDLUtils.log("接收验证码的手机:"+phone);
                    DDLUtils.log("发送验证码" + arg0);
                    Mode mode = GsonUtils.parseJSON(arg0, Mode.class);
                    if (mode != null) {
                        DDLUtils.toastShort(context, mode.getMsg() + "");
                    }
                }
            });
        }
    }

    public static void updateUserInfo(final Context context,final String userName,final String birthYear,final String birthMonth,final String birthDay,final String userSex) {
        Map<String, String> updatePrams = new HashMap<String,String>();
        updatePrams.put("username", userName);
        DDLUtils.log("updateUserInfo-username"+userName);
        // Parts are joined without padding, so "1990", "5" and "3" give "1990-5-3".
        updatePrams.put("birthday", birthYear+"-"+birthMonth+"-"+birthDay);
        DDLUtils.log("updateUserInfo-birthday"+birthYear+"-"+birthMonth+"-"+birthDay);
        // Only "1" or "2" adds a sex parameter; any other value is left out of the request but is
        // still saved locally on success.
        if("1".equals(userSex)){
            updatePrams.put("sex", "1");
            DDLUtils.log("updateUserInfo-sex男");
        }
        if("2".equals(userSex)){
            updatePrams.put("sex", "2");
            DDLUtils.log("updateUserInfo-sex女");
        }
        // The signature covers the relative path, while the request goes to the full URL.
        String url = MD5Utils.getMD5Url(context,"v2/member/updateinfo.json", "http://api.shop.example/v2/member/updateinfo.json");
        HTTPUtils.post(context, url, updatePrams,new VolleyListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                DDLUtils.toastLong(context, "更改资料失败，请检查您的网络。");
            }

            @Override
            public void onResponse(String arg0) {
                DDLUtils.log("修改个人资料arg0："+arg0);
                Mode mode = GsonUtils.parseJSON(arg0, Mode.class);
                // A null parse is reported the same way as a network error.
                if(mode == null){
                    DDLUtils.toastLong(context, "更改资料失败，请检查您的网络。");
                }else if(mode.getStatus()){
                    // The local profile is written only after the server confirms, using the
                    // values this call sent.
                    SpUtils.saveUserName(context, userName);
                    SpUtils.saveBirthdayYear(context, birthYear);
                    SpUtils.saveBirthdayMonth(context, birthMonth);
                    SpUtils.saveBirthdayDay(context, birthDay);
                    SpUtils.saveSex(context, userSex);
                    DDLUtils.toastShort(context, mode.getMsg());
                    DDLUtils.log("资料更新否："+mode.getMsg());
                }else{
                    DDLUtils.toastShort(context, mode.getMsg());
                }
            }
        });
    }

    public void getUserInfo(){

    }

}
