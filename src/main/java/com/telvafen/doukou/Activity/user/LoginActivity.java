/*
 * Lets a user sign in with an account name and password and reports the outcome to the caller
 * through the activity result. Clicks are dispatched by view id. The login button validates the
 * fields, shows the loading overlay and posts the credentials; on success the response handler
 * stores the token and user id in the "SP_USER" preferences and finishes with result 1. Leaving by
 * the back image or the back key finishes with result 2 instead, and both paths hide the soft
 * keyboard first. Analytics page tracking is paired across onResume and onPause.
 */
package com.telvafen.doukou.Activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telvafen.doukou.mode.LoginData;
import com.telvafen.doukou.mode.LoginTrue;
import com.telvafen.doukou.mode.Mode;
import com.telvafen.doukou.utils.DDLUtils;
import com.telvafen.doukou.utils.ValidateUser;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;
import com.drarenor.utils.GsonUtils;
import com.drarenor.utils.HTTPUtils;
import com.drarenor.utils.VolleyListener;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends Activity {

	private EditText etUser, etPwd;
	private TextView findPwd, register;
	/**
	 * Loading overlay. Every path that ends a login request sets it back to GONE: network error,
	 * refused status, success and exception.
	 */
	private View layoutLoadding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();

	}

	private void initView() {
		etUser = (EditText) findViewById(R.id.tv_user);
		etPwd = (EditText) findViewById(R.id.tv_password);
		findPwd = (TextView) findViewById(R.id.tv_find_pwd);
		register = (TextView) findViewById(R.id.tv_register);
		layoutLoadding = findViewById(R.id.layout_loading);
	}

	/**
	 * 页面controller
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back_login:
			closeKeyboard();
			noLoginFinish();
			break;
		case R.id.btn_login:
			// Nothing is sent and the overlay stays hidden unless the validator accepts both
			// fields.
			boolean validateUser = ValidateUser.validateUser(this, etUser,
					etPwd);
			if (validateUser) {
				layoutLoadding.setVisibility(View.VISIBLE);
				DDLUtils.log("登陆用户密码通过验证...");
				String userName = etUser.getText().toString();
				String pwd = etPwd.getText().toString();
				// 生成提交的post参数
				Map<String, String> params = new HashMap<String, String>();
				params.put("verification", userName);
				params.put("password", pwd);
				// 发起login请求
				HTTPUtils.post(this, "https://api.shop.example/v2/user/login.json", params,
						new VolleyListener() {
							@Override
							public void onErrorResponse(VolleyError arg0) {
								layoutLoadding.setVisibility(View.GONE);
								DDLUtils.toastLong(LoginActivity.this,
										getString(R.string.http_fail_toast));
							}

							@Override
							public void onResponse(String arg0) {
								DDLUtils.log("登录后拿到的arg0:" + arg0);
								try {
									LoginTrue parseJSON = GsonUtils.parseJSON(
											arg0, LoginTrue.class);
									// A false status means the server refused the login. The
									// message is read by parsing the same body again as Mode, and
									// nothing is stored.
									if (!parseJSON.getStatus()) {
										layoutLoadding.setVisibility(View.GONE);
										DDLUtils.toastShort(LoginActivity.this,
												GsonUtils.parseJSON(arg0, Mode.class).getMsg());
										return;
									}
									LoginData data = parseJSON.getData();
									String token = data.getToken();
									Integer userId = data.getUserId();
									// 记录到sp中
									SharedPreferences SP = getSharedPreferences(
											"SP_USER", Context.MODE_PRIVATE);
									// One editor serves both writes. Each commit writes
									// synchronously before the next line runs. A null userId is
									// stored as the text "null" by the string concatenation.
									SharedPreferences.Editor editSP = SP.edit();
									editSP.putString("SP_TOKEN", token)
											.commit();
									editSP.putString("SP_USER_ID",
											userId + "").commit();
									DDLUtils.log("保存USER_TOKEN");
									DDLUtils.log("保存USER_ID:" + userId);
									// 如果登录成功
									boolean status = parseJSON.getStatus();
									// Status is always true here, because the false case returned
									// above.
									if (status) {
										layoutLoadding.setVisibility(View.GONE);
										// Result code 1 tells the caller the login succeeded;
										// noLoginFinish uses 2 for leaving without login.
										setResult(1, new Intent());
										closeKeyboard();
										// 友盟登录
										MobclickAgent.onProfileSignIn(userId+"");
										finish();
									}
								} catch (Exception e) {
									layoutLoadding.setVisibility(View.GONE);
									Mode mode = GsonUtils.parseJSON(arg0,
											Mode.class);
									String msg = mode.getMsg();
									DDLUtils.toastShort(LoginActivity.this,
											msg);
								}
							}
						});
			}
			break;
		case R.id.tv_find_pwd:
			startActivity(new Intent(this, FindPwdActivity.class));
			break;
		case R.id.tv_register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		default:
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeKeyboard();
			noLoginFinish();
		}
		// Returning false for every key, back included, leaves the event unhandled, so the system
		// still processes it after noLoginFinish has already set result 2.
		return false;
	}

	private void noLoginFinish() {
		setResult(2);
		closeKeyboard();
		finish();
	}

	/**
	 * Uses the password field's window token. All views in the activity share one window, so this
	 * hides the keyboard whichever field has focus.
	 */
	public void closeKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etPwd.getWindowToken(), 0);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LoginActivity");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoginActivity");
		MobclickAgent.onPause(this);
	}
}
