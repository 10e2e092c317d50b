/*
 * First step of setting a withdrawal password: the phone stored through SpUtils is shown masked, a
 * code is sent to that stored number, and the code the user enters is posted for checking. A true
 * status opens PayPwdActivity while this screen stays open beneath it; a false status or a network
 * error marks the post as failed. The activity registers with AppManager on creation and removes
 * itself through finishActivity on destroy.
 */
package com.telvafen.doukou.Activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telvafen.doukou.mode.Mode;
import com.telvafen.doukou.utils.AppManager;
import com.telvafen.doukou.utils.DDLUtils;
import com.telvafen.doukou.utils.MD5Utils;
import com.telvafen.doukou.utils.PostUtils;
import com.telvafen.doukou.utils.SpUtils;
import com.telvafen.doukou.utils.StateAcitivity;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;
import com.drarenor.utils.GsonUtils;
import com.drarenor.utils.HTTPUtils;
import com.drarenor.utils.VolleyListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现密码验证
 *
 */
public class DrawPwdAuthActivity extends StateAcitivity{
	
	private TextView phone;
	private Button sendBtn;
	private String spPhone;
	private EditText autnCodeEdit;
	private Context c;
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This drops only this activity from AppManager, so other registered screens stay open.
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_auth);
		
		AppManager.getAppManager().addActivity(this);
		
		c = this;
		initPostView(R.id.layout_post);
		
		initActionbar();
		phone = (TextView) findViewById(R.id.tv_phone_bind_auth);
		spPhone = SpUtils.getUserInfoPhone(this);
		// Keeps the first three characters and everything from index 7 on, e.g. 12345678901
		// becomes 123****8901; the stored phone must be non-null and at least 7 characters long,
		// or substring throws.
		String maskNumber = spPhone.substring(0, 3) + "****" + spPhone.substring(7, spPhone.length());
		phone.setText( "安全手机号码为:" + maskNumber );
		
		sendBtn = (Button) findViewById(R.id.btn_send_code_bind_auth);
		autnCodeEdit = (EditText) findViewById(R.id.edit_code_change_phone);
	}

	private void initActionbar() {
		TextView title = (TextView) findViewById(R.id.actionbar_title);
		TextView right = (TextView) findViewById(R.id.actionbar_right);
		
		title.setText("绑定手机验证");
		right.setText("下一步");
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_actionbar_back_while:
			finish();
			break;
		case R.id.actionbar_right: // 下一步
			// An empty code stops here with a toast and no request; any other text is sent as is.
			if( "".equals(autnCodeEdit.getText().toString()) ) {
				DDLUtils.toastLong(c, "请输入验证码");
				return;
			}
			
			// 请求验证验证码正确性
			String url = MD5Utils.getMD5Url(this, "v2/member/checkphone.json", "http://api.service.example/v2/member/checkphone.json");
			Map<String, String> params = new HashMap<String, String>();
			// The stored number is sent, not anything typed, so the code is checked against the
			// same phone it was sent to.
			params.put("phone", spPhone);
			DDLUtils.log("提现密码校验spPhone" + spPhone);
			params.put("captcha", autnCodeEdit.getText().toString());
			stateUtils.setPosting();
			HTTPUtils.post(this, url, params, new VolleyListener() {
				@Override
				public void onResponse(String arg0) {
					DDLUtils.log("提现密码校验验证" + arg0);
					Mode parseJSON = GsonUtils.parseJSON(arg0, Mode.class);
					if( parseJSON.getStatus() ) {
						DDLUtils.toastShort(DrawPwdAuthActivity.this, parseJSON.getMsg());
						stateUtils.setPostOK();
						// This activity is not finished, so backing out of PayPwdActivity returns
						// here.
						startActivity(new Intent(DrawPwdAuthActivity.this, PayPwdActivity.class));    // 跳转到设置提现密码
					} else {
						stateUtils.setPostfail();
						DDLUtils.toastShort(DrawPwdAuthActivity.this, parseJSON.getMsg());
					}	
				}
				
				@Override
				public void onErrorResponse(VolleyError arg0) {
					// Network errors only reset the post state; no toast is shown, unlike a false
					// status.
					stateUtils.setPostfail();
				}
			});
			
			break;
		case R.id.btn_send_code_bind_auth: // 发送验证码
			PostUtils.sendAuthCode(this, spPhone, sendBtn);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("DrawPwdAuthActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DrawPwdAuthActivity");
		MobclickAgent.onPause(this);
	}
	

}
