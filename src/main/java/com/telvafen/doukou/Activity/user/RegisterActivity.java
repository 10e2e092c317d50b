/*
 * Registers a new account by phone. One button requests an SMS code for the typed phone number and
 * starts a countdown on that button. The register button checks the phone and password locally,
 * then posts phone, password and code to the server. The server's message is shown as a toast, and
 * the screen closes only when the returned status is true. Network errors give no feedback.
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

public class RegisterActivity extends Activity {

	private EditText phoneEdit;
	private EditText captchaEdit;
	private EditText pwdEdit;
	private Button sendBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		
		// Kept as a field because the countdown takes this button and updates it while running.
		sendBtn = (Button)findViewById(R.id.btn_verfication_register);
		phoneEdit = (EditText)findViewById(R.id.edit_phone_register);
		captchaEdit = (EditText) findViewById(R.id.editCaptcha);
		pwdEdit = (EditText) findViewById(R.id.edit_register_pwd);
		
		initTitle();
	}

	private void initTitle() {
		TextView title = (TextView) findViewById(R.id.actionbar_title);
		title.setText("注册");
	}
	
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.layout_actionbar_back:
			finish();
			break;
		case R.id.btn_verfication_register:
			// The only local check before sending a code is that the phone field isn't empty; a
			// blank phone shows a toast and sends nothing.
			if("".equals(phoneEdit.getText().toString())){
				DDLUtils.toastShort(this, "请输入手机号码");
				break;
			}
			// The send button counts down for 60000 ms, ticking every 1000 ms. It starts before the
			// request, whatever the response is.
			TimeCountUtils timeCountUtil = new TimeCountUtils(this,
					60000L, 1000L, sendBtn);
			timeCountUtil.start();
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("phone", phoneEdit.getText().toString());
			
			HTTPUtils.post(this, "https://api.shop.example/v2/user/snscode.json", params, new VolleyListener() {

				@Override
				public void onResponse(String response) {
					DDLUtils.log("接收验证码的手机:" + phoneEdit.getText().toString());
					DDLUtils.log(response);
					Mode mode = GsonUtils.parseJSON(response, Mode.class);
					// Shows the server's message whether or not the code was sent; an unparsable
					// response shows nothing.
					if (mode != null) {
						DDLUtils.toastShort(RegisterActivity.this, mode.getMsg() + "");
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					
				}
			});
				
			break;
		case R.id.btn_register://注册需要的参数phone、password、captcha
			
			// Only the phone and password fields are checked; the captcha field is sent as typed,
			// even when empty.
			boolean isOk = ValidateUser.validateUser(this, phoneEdit, pwdEdit);
			if(!isOk){
				DDLUtils.log("注册：用户名密码验证不通过。");
				break;
			}
			
			DDLUtils.log("注册：用户名密码验证通过。");
			
			Map<String,String> registerParam = new HashMap<String,String>();
			registerParam.put("phone", phoneEdit.getText().toString());
			registerParam.put("password", pwdEdit.getText().toString());
			registerParam.put("captcha", captchaEdit.getText().toString());
			
			DDLUtils.log("注册手机号码：" + phoneEdit.getText().toString());
			DDLUtils.log("注册验证码：" + captchaEdit.getText().toString());
			
			HTTPUtils.post(this, "https://api.shop.example/v2/user/register.json", registerParam, new VolleyListener() {
				
				@Override
				public void onResponse(String response) {
					DDLUtils.log(response);
					Mode regModel = GsonUtils.parseJSON(response, Mode.class);
					if (regModel != null) {
						String msg = regModel.getMsg();
						DDLUtils.toastShort(RegisterActivity.this, msg);
						// A failed registration keeps the screen open so the user can fix the
						// fields and retry.
						if(regModel.getStatus()){
							finish();
						}
					}
				}
				
				@Override
				public void onErrorResponse(VolleyError error) {
					
				}
			});
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RegisterActivity");
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RegisterActivity");
		MobclickAgent.onPause(this);
	}
}
