/*
 * Binds a new phone number to the account: the user types the number, asks PostUtils.sendAuthCode
 * for a code, then submits the number and the code from the action bar's right button. The submit
 * posts both fields, and on a true status it stores the number through SpUtils and finishes. The
 * activity registers itself with AppManager on creation, and its onDestroy finishes every activity
 * AppManager holds, so leaving this screen closes the others registered there too.
 */
package com.telvafen.doukou.Activity.user;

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
 * 绑定新手机
 * 
 */
public class BindNewActivity extends StateAcitivity {
	
	private EditText newPhone; // 新手机
	private EditText code; // 验证码
	private Button send; // 发送验证码


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This runs on any destroy, whether after a successful bind or after the back button, so
		// every activity registered with AppManager is closed along with this one.
		AppManager.getAppManager().finishAllActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_new);
		
		AppManager.getAppManager().addActivity(this);
		initPostView(R.id.layout_post);
		
		initActionbar();
		newPhone = (EditText) findViewById(R.id.edit_new_phone);
		code = (EditText) findViewById(R.id.edit_code_new_phone);
		send = (Button) findViewById(R.id.btn_send_code_bind_new); 
	}

	private void initActionbar() {
		TextView title = (TextView) findViewById(R.id.actionbar_title);
		TextView right = (TextView) findViewById(R.id.actionbar_right);
		
		title.setText("绑定新手机");
		right.setText("提交");
		
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_actionbar_back_while:
			finish();
			break;
		case R.id.actionbar_right: // 提交
			// Posting state is set before the request so the post view shows progress; it changes
			// to failed only on a false status or a network error.
			stateUtils.setPosting();
			String url = MD5Utils.getMD5Url(this, "v2/member/bindphone.json", 
					"http://api.service.example/v2/member/bindphone.json");
			Map<String, String> params = new HashMap<String, String>();
			// Both fields are read at click time and sent as typed, with no empty check, so blank
			// input still reaches the server.
			params.put("phone", newPhone.getText().toString());
			params.put("captcha", code.getText().toString());
			HTTPUtils.post(this, url, params, new VolleyListener() {
				@Override
				public void onResponse(String arg0) {
					DDLUtils.log("绑定新手机：" + arg0);
					Mode parseJSON = GsonUtils.parseJSON(arg0, Mode.class);
					if( parseJSON.getStatus() ) {
						DDLUtils.toastShort(BindNewActivity.this, parseJSON.getMsg());
						
						// 新手机号码保存到sp
						SpUtils.savePhone(BindNewActivity.this, newPhone.getText().toString());
						finish();
					} else {
						stateUtils.setPostfail();
						DDLUtils.toastLong(BindNewActivity.this, parseJSON.getMsg());
					}						
				}
				@Override
				public void onErrorResponse(VolleyError arg0) {
					stateUtils.setPostfail();
				}
			});
			
			break;
		case R.id.btn_send_code_bind_new: // 发送验证码
			// This uses the number currently in the field, so the code goes to whatever was typed
			// when the button was pressed; the button itself is handed over as well.
			PostUtils.sendAuthCode(this, newPhone.getText().toString(), send); // 发送验证码到新手机号码
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BindNewActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BindNewActivity");
		MobclickAgent.onPause(this);
	}
}
