/*
 * Verifies the account's saved phone number with a code before moving on to bind a new number. The
 * number comes from the saved user info through SpUtils and is shown masked. The send-code button
 * hands that number and the button itself to PostUtils.sendAuthCode. The next button posts the
 * phone and the typed code. A true status opens BindNewActivity while this screen stays open, and
 * a false status or a network error marks the post as failed. The activity registers with
 * AppManager on create and asks AppManager to finish it on destroy.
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

public class PhoneAuthActivity extends StateAcitivity {

	private TextView phone;
	private Button sendBtn;
	private EditText autnCodeEdit;
	private Context context;
	private String spPhone;// 保存的userinfo信息的手机号

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_auth);
		AppManager.getAppManager().addActivity(this);
		this.context = this;
		// 加载调用post请求提示界面
		initPostView(R.id.layout_post);
		// 初始化actionBar
		initActionbar();
		phone = (TextView) findViewById(R.id.tv_phone_bind_auth);
		// The masking below needs at least 7 characters. It keeps the first three and everything
		// from index 7 onward, so 12345678901 is shown as 123****8901.
		spPhone = SpUtils.getUserInfoPhone(this);
		// 截取手机号字符串;
		String maskNumber = spPhone.substring(0, 3) + "****"
				+ spPhone.substring(7, spPhone.length());
		phone.setText("安全手机号码为:" + maskNumber);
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
		// 返回键
		case R.id.layout_actionbar_back_while:
			finish();
			break;
		// 下一步
		case R.id.actionbar_right:
			// Only an empty code is rejected locally. Its length and content are left to the
			// server to check.
			if ("".equals(autnCodeEdit.getText().toString())) {
				DDLUtils.toastLong(context, "请输入验证码");
				return;
			}
			stateUtils.setPosting();
			// 请求数据
			// 公共参数拼接
			String url = MD5Utils.getMD5Url(this,
					"v2/member/checkphone.json",
					"http://api.shop.example/v2/member/checkphone.json");
			Map<String, String> params = new HashMap<String, String>();
			// Sends the saved number, not one the user types, so the code must have been requested
			// for that same number through the send button.
			params.put("phone", spPhone);
			DDLUtils.log("更换手机校验spPhone" + spPhone);
			params.put("captcha", autnCodeEdit.getText().toString());
			DDLUtils.log("更换手机校验验证码"
					+ autnCodeEdit.getText().toString());

			HTTPUtils.post(this, url, params, new VolleyListener() {

				@Override
				public void onResponse(String arg0) {
					DDLUtils.log("更换手机校验验证" + arg0);
					Mode mode = GsonUtils.parseJSON(arg0,
							Mode.class);
					boolean status = mode.getStatus();
					if (status) {
						DDLUtils.toastShort(PhoneAuthActivity.this,
								mode.getMsg());
						// The state is set to OK before BindNewActivity starts. This activity does
						// not finish, so going back from the next screen returns here.
						stateUtils.setPostOK();
						// 跳转到绑定新手机界面
						startActivity(new Intent(PhoneAuthActivity.this,
								BindNewActivity.class));
					}else {
						stateUtils.setPostfail();
						DDLUtils.toastShort(PhoneAuthActivity.this,
								mode.getMsg());
					}
				}

				@Override
				public void onErrorResponse(VolleyError arg0) {
					// A network error shows no toast; only the post state changes to failed.
					stateUtils.setPostfail();
				}
			});
			break;
		// 获取验证码
		case R.id.btn_send_code_bind_auth:
			PostUtils.sendAuthCode(this, spPhone, sendBtn);
			break;

		default:
			break;

		}
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PhoneAuthActivity");
		MobclickAgent.onResume(this);
	}


	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PhoneAuthActivity");
		MobclickAgent.onPause(this);
	}

}
