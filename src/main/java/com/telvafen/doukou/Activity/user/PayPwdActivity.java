/*
 * Sets the pay password after the user types it twice. The right action-bar button compares the
 * two fields, builds the request URL with MD5Utils.getMD5Url and posts only the first field as the
 * password. A true status records a pay-password flag of "1" through SpUtils and finishes the
 * screen. A false status or a network error marks the post as failed. The activity adds itself to
 * AppManager in onCreate and asks AppManager to finish it in onDestroy.
 */
package com.telvafen.doukou.Activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telvafen.doukou.mode.Mode;
import com.telvafen.doukou.utils.AppManager;
import com.telvafen.doukou.utils.DDLUtils;
import com.telvafen.doukou.utils.MD5Utils;
import com.telvafen.doukou.utils.SpUtils;
import com.telvafen.doukou.utils.StateAcitivity;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;
import com.drarenor.utils.GsonUtils;
import com.drarenor.utils.HTTPUtils;
import com.drarenor.utils.VolleyListener;

import java.util.HashMap;
import java.util.Map;

public class PayPwdActivity extends StateAcitivity {

	private EditText pwd1, pwd2;
	/**
	 * Same object as this, so the anonymous listener can use the activity without the
	 * PayPwdActivity.this qualifier.
	 */
	private PayPwdActivity context;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_pwd);
		AppManager.getAppManager().addActivity(this);

		// 加载调用post请求提示界面
		initPostView(R.id.layout_post);

		// 初始化actionBar
		initActionbar();

		this.context = PayPwdActivity.this;
		pwd1 = (EditText) findViewById(R.id.edit_draw_pwd);
		pwd2 = (EditText) findViewById(R.id.edit_draw_pwd2);
	}

	private void initActionbar() {
		TextView title = (TextView) findViewById(R.id.actionbar_title);
		TextView right = (TextView) findViewById(R.id.actionbar_right);
		title.setText("设置提现密码");
		right.setText("完成");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// 返回键
		case R.id.layout_actionbar_back_while:
			finish();
			break;

		// 完成
		case R.id.actionbar_right:
			// Compared as plain strings, so two empty fields are equal and pass this check. A
			// mismatch returns before the post state changes or any request is made.
			if (!pwd1.getText().toString().equals(pwd2.getText().toString())) {
				DDLUtils.toastLong(context, "两次输入的密码不一致！");
				return;
			}
			stateUtils.setPosting();
			// 网络请求数据
			//公共参数
			String url = MD5Utils.getMD5Url(context,"v2/member/setpaypassword.json", "https://api.shop.example/v2/member/setpaypassword.json");
			Map<String, String> params = new HashMap<String, String>();
			params.put("password", pwd1.getText().toString());
			DDLUtils.log("提现密码已提交");

			HTTPUtils.post(context, url, params, new VolleyListener() {
				@Override
				public void onResponse(String arg0) {
					DDLUtils.log("设置提现密码:" + arg0);
					Mode resultState = GsonUtils.parseJSON(arg0, Mode.class);
					if (resultState.getStatus())
					{
						// 修改状态var
						DDLUtils.toastShort(context, resultState.getMsg());
						// The flag "1" is written only after the server confirms; a refused
						// request leaves it untouched.
						SpUtils.savePayPassword(context, "1");
						stateUtils.setPostOK();
						finish();
					}else {
						DDLUtils.toastShort(context, resultState.getMsg());
						stateUtils.setPostfail();
					}
				}

				@Override
				public void onErrorResponse(VolleyError arg0) {
					stateUtils.setPostfail();
				}
			});

			break;

		default:
			break;

		}
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PayPwdActivity");
		MobclickAgent.onResume(this);
	}


	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PayPwdActivity");
		MobclickAgent.onPause(this);
	}
}
