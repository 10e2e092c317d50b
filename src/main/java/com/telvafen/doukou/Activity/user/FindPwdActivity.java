/*
 * Resets a forgotten password without login: the user enters a phone number, requests a
 * verification code, then submits the phone, the code and a new password. Requesting a code starts
 * a 60-second countdown on the button and posts the phone, and the reply's message is toasted.
 * Submitting first runs ValidateUser on the phone and password fields, then posts all three
 * values, toasts the reply's message and closes only when its status is true. This screen extends
 * plain Activity and uses no post-state view.
 */
package com.telvafen.doukou.Activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telvafen.doukou.mode.Mode;
import com.telvafen.doukou.utils.DDLUtils;
import com.telvafen.doukou.utils.ValidateUser;
import com.telvafen.doukou.widget.TimeCountUtils;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;
import com.drarenor.utils.GsonUtils;
import com.drarenor.utils.HTTPUtils;
import com.drarenor.utils.VolleyListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码
 *
 */
public class FindPwdActivity extends Activity {
	
	private Button btnVerfication;
	// 接收验证码的手机
	private EditText phoneNumEdit;
	private EditText pwdEdit;
	private EditText verficationEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd);
		
		btnVerfication = (Button) findViewById(R.id.btn_verfication_find);
		
		initTitle();
		phoneNumEdit = (EditText) findViewById(R.id.edit_find_phone);
		pwdEdit = (EditText) findViewById(R.id.edit_pwd_find);
		verficationEdit = (EditText) findViewById(R.id.edit_verfication_find);
	}

	private void initTitle() {
		((TextView) findViewById(R.id.actionbar_title)).setText("找回密码");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_actionbar_back: // 返回
			finish();
			break;
		case R.id.btn_verfication_find: // 获取验证码
			// Declared final because the response callback below logs it.
			final String phone = phoneNumEdit.getText().toString();
			if( "".equals(phone) ) {
				DDLUtils.toastShort(this, "请输入手机号码");
				return;
			}
			// The countdown runs 60000 ms in 1000 ms ticks, so the button counts down through 60
			// one-second steps; it starts before the request and keeps running even if sending
			// fails.
			TimeCountUtils timeCountUtil = new TimeCountUtils(this, 60000, 1000, btnVerfication );
			timeCountUtil.start();
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("phone", phone);
			HTTPUtils.post(this, "http://api.service.example/v2/user/snscode.json",
					params, new VolleyListener() {

						@Override
						public void onResponse(String arg0) {
							DDLUtils.log("接收验证码的手机:" + phone);
							DDLUtils.log("arg0:" + arg0);
							Mode mode = GsonUtils.parseJSON(arg0, Mode.class);
							// Only a reply that parses is toasted; no status check is made here.
							if( mode != null ) {
								DDLUtils.toastShort(FindPwdActivity.this, "" + mode.getMsg());
							}
						}
						
						@Override
						public void onErrorResponse(VolleyError arg0) {
							DDLUtils.toastShort(FindPwdActivity.this, getString(R.string.http_fail_toast));
						}
					});
			
			break;
		case R.id.btn_find_pwd: // 找回密码
			boolean validateUser = ValidateUser.validateUser(this, phoneNumEdit, pwdEdit);
			// The local check covers only the phone and password fields; the code field is sent as
			// typed, whether empty or not.
			if( !validateUser ) {
				DDLUtils.log("找回密码：用户名密码验证不通过。");
				return;
			}
			DDLUtils.log("找回密码：用户名密码验证通过。");
			
			String phoneNum = phoneNumEdit.getText().toString();
			String captcha = verficationEdit.getText().toString();
			String password = pwdEdit.getText().toString();
			
			Map<String, String> params2 = new HashMap<String, String>();
			params2.put("phone", phoneNum);
			params2.put("captcha", captcha);
			params2.put("password", password);
			HTTPUtils.post(this,
					"https://api.service.example/v2/user/findpassword.json",
					params2, new VolleyListener() {

						@Override
						public void onResponse(String arg0) {
							DDLUtils.log("找回密码arg0:" + arg0);
							Mode parseJSON = GsonUtils.parseJSON(arg0,Mode.class);
							if( parseJSON != null ) {
								String msg = parseJSON.getMsg();
								DDLUtils.toastShort(FindPwdActivity.this,msg);
								// The message is toasted on both outcomes, but only a true status
								// closes the screen, so a wrong code leaves the inputs in place
								// for another try.
								if( parseJSON.getStatus() ) {
									finish();
								}
							}
						}

						@Override
						public void onErrorResponse(VolleyError arg0) {
							DDLUtils.toastShort(FindPwdActivity.this, getString(R.string.http_fail_toast));
						}
					});
			
			
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FindPwdActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FindPwdActivity");
		MobclickAgent.onPause(this);
	}
	
}
