/*
 * Shows a full-screen splash, refreshes the logged-in user's profile into SpUtils, and then moves
 * on after a two-second delay. Every branch of getNewUserInfo, whether not logged in, unparseable
 * reply, success or network error, ends in goNextActivity. That method reads a first-run flag,
 * sends a first launch to HelpActivity and later launches to MainActivity, and finishes this
 * activity.
 */
package com.telvafen.doukou.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.VolleyError;
import com.telvafen.doukou.Activity.user.HelpActivity;
import com.telvafen.doukou.mode.UserInfo;
import com.telvafen.doukou.mode.UserInfoData;
import com.telvafen.doukou.utils.DDLApi;
import com.telvafen.doukou.utils.DDLUtils;
import com.telvafen.doukou.utils.SpUtils;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;
import com.drarenor.utils.GsonUtils;
import com.drarenor.utils.VolleyListener;

import org.json.JSONObject;

public class WelcomeActivity extends Activity  {
	private SharedPreferences sp;
	private boolean isFirstEnter;
	private Context mContext; 

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WelcomeActivity");
		MobclickAgent.onResume(this);   
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WelcomeActivity");
		MobclickAgent.onPause(this); 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mContext = this;

		setContentView(R.layout.activity_welcome);

		initUmeng();
		
		try {
			/**
			 * 联网获取最新的用户信息，放到启动页面，启动页面结束后进入主界面时用户信息是最新的
			 */
			getNewUserInfo();
		} catch (Exception e) {
			DDLUtils.log("WelcomeActivity：获取最新的用户信息 抛出异常！");
		}
	}

	/**
	 * The profile is stored before the next screen is scheduled. Because the two-second timer
	 * starts only after the reply arrives, slow responses lengthen the splash.
	 */
	private void getNewUserInfo() {
		if(SpUtils.isLogin(mContext)){
			DDLApi.getUserInfo(mContext, new VolleyListener() {
				@Override
				public void onResponse(String response) {
					DDLUtils.log("启动页用户信息："+response);
					UserInfo userInfo = GsonUtils.parseJSON(response, UserInfo.class);
					if (userInfo == null) {
						goNextActivity();
						return;
					}
					UserInfoData data = userInfo.getData();
					SpUtils.saveUserInfo(mContext, data.getPhone(), data.getUsername(), data.getBirthday(), data.getSex()+"", data.getPaypassword(),
							data.getScore(), data.getMoney(),data.getMessage());

					goNextActivity();
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					goNextActivity();
				}
			});
		}else{
			goNextActivity();
		}
	}

	private void goNextActivity() {
		// The preference file and the key share the same name. A missing key counts as a first
		// launch.
		sp = this.getSharedPreferences("IS_FIRST_ENTER",MODE_PRIVATE);
		isFirstEnter = sp.getBoolean("IS_FIRST_ENTER", true);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(isFirstEnter){//第一次进入，进入帮助页面
					// The flag is committed before HelpActivity starts, so the help screen appears
					// only once, even if the app is then killed.
					sp.edit().putBoolean("IS_FIRST_ENTER", false).commit();
					startActivity(new Intent(WelcomeActivity.this, HelpActivity.class));
					finish();
				}else{
					Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
					// main_index 0 asks MainActivity for its first tab.
					intent.putExtra("main_index", 0);
					startActivity(intent);
					finish();
				}
			}
		}, 2000);
	}
	
	/**
	 * 初始化友盟的统计功能
	 */
	private void initUmeng() {
		/**
		 * 获取DeviceId与Mac地址作为设备的ID
		 */
		getDeviceInfo(this);
		// Debug mode and the share library's logging are both turned on at every start.
		MobclickAgent.setDebugMode(true);
		Log.LOG = true;
	}

	
	/**
	 * 获取设备信息，返回JSON数据
	 */
	public static String getDeviceInfo(Context context) {
		try {
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)){
				device_id = Settings.Secure.getString(context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);

			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
}
