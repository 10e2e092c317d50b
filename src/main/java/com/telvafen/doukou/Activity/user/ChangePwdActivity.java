/*
 * Lets a signed-in user change the login password: the old and new password fields are read when
 * the action bar's right button is tapped, and both are posted together. A true status in the
 * parsed reply marks the post as done and closes the screen. A false status or a network failure
 * marks it failed and shows a toast, which keeps the user on the page to retry.
 */
package com.telvafen.doukou.Activity.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telvafen.doukou.mode.Mode;
import com.telvafen.doukou.utils.DDLUtils;
import com.telvafen.doukou.utils.MD5Utils;
import com.telvafen.doukou.utils.StateAcitivity;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;
import com.drarenor.utils.GsonUtils;
import com.drarenor.utils.HTTPUtils;
import com.drarenor.utils.VolleyListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改登录密码
 * 
 */
public class ChangePwdActivity extends StateAcitivity {

	private EditText oldPwd;
	private EditText newPwd;
	private Context c;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		// Kept so the listener callbacks can show toasts without qualifying the outer instance.
		c = this;
		initPostView(R.id.layout_post);
		
		initActionbar();
		oldPwd = (EditText) findViewById(R.id.edit_old_pwd_change);
		newPwd = (EditText) findViewById(R.id.edit_new_pwd_change);
	}

	private void initActionbar() {
		((TextView) findViewById(R.id.actionbar_title)).setText("修改登录密码");
		((TextView) findViewById(R.id.actionbar_right)).setText("完成");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_actionbar_back_while:
			finish();
			break;
		case R.id.actionbar_right: // 修改密码：
			Map<String, String> params = new HashMap<String, String>();
			params.put("old_password", oldPwd.getText().toString());
			// Both values are sent as typed; no local check of length or emptiness is made before
			// the request.
			params.put("password", newPwd.getText().toString());
			String url = MD5Utils.getMD5Url(c, "v2/member/changepassword.json",
					"https://api.service.example/v2/member/changepassword.json");
			// Posting state begins only after the params and URL are ready, and every callback
			// path below moves it to OK or failed.
			stateUtils.setPosting();
			HTTPUtils.post(this, url, params, new VolleyListener() {
				@Override
				public void onResponse(String arg0) {
					DDLUtils.log("修改密码arg0:" + arg0);
					Mode parseJSON = GsonUtils.parseJSON(arg0, Mode.class);
					if (parseJSON.getStatus()) {
						DDLUtils.toastShort(c, parseJSON.getMsg());
						stateUtils.setPostOK();
						finish();
						
					} else {
						stateUtils.setPostfail();
						DDLUtils.toastShort(c, parseJSON.getMsg());
					}
				}

				@Override
				public void onErrorResponse(VolleyError arg0) {
					DDLUtils.toastShort(c, getString(R.string.http_fail_toast));
					stateUtils.setPostfail();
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
		MobclickAgent.onPageStart("ChangePwdActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChangePwdActivity");
		MobclickAgent.onPause(this);
	}
}
