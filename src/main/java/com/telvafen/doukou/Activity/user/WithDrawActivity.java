/*
 * Submits a withdrawal to an Alipay account. It shows the withdrawable amount passed in by the
 * caller, collects the amount, account, account name and payment password, and posts them to the
 * withdraw endpoint. The post state in the view set up by initPostView moves to posting before the
 * request, then to OK or failed by the result. On success the screen returns result 99 and closes.
 */
package com.telvafen.doukou.Activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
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
 * 提现
 * 
 */
public class WithDrawActivity extends StateAcitivity {
	private Context c;
	private EditText drawMoney;
	private EditText alipayAccount;
	private EditText alipayName;
	private EditText drawPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_with_draw);
		c = this;
		initPostView(R.id.layout_post);
		initActionbar();
		initUI();

	};

	private void initUI() {
		TextView forgetDrawPwd = (TextView) findViewById(R.id.tv_forget_draw_pwd);
		// 设置下划线
		forgetDrawPwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		TextView totolMomey = (TextView) findViewById(R.id.tv_total_momey);
		Intent intent = getIntent();
		// getExtras() is used without a null check, so the caller must pass extras; a missing
		// "USE_MONEY" gives 0.0, which is shown as "0.0元".
		double useMoney = intent.getExtras().getDouble("USE_MONEY");
		DDLUtils.log("可提现金额：" + useMoney);
		totolMomey.setText(useMoney + "元");
		drawMoney = (EditText) findViewById(R.id.edit_draw_money);
		alipayAccount = (EditText) findViewById(R.id.edit_alipay_account);
		alipayName = (EditText) findViewById(R.id.edit_alipay_name);
		drawPwd = (EditText) findViewById(R.id.edit_draw_pwd);
		// 限制输入框长度
		InputFilter[] filters = { new InputFilter.LengthFilter(5) };
		drawMoney.setFilters(filters);
	}

	private void initActionbar() {
		TextView title = (TextView) findViewById(R.id.tv_actionbar_title);
		title.setText("提现");

		findViewById(R.id.actionbar_back).setVisibility(View.VISIBLE);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			finish();
			break;
		case R.id.tv_forget_draw_pwd:
			// Lets the user reset the withdrawal password from this screen.
			Intent intent = new Intent(c, DrawPwdAuthActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_draw_now:
			// Sets the posting state before the request, so the post view shows the wait until a
			// callback moves it on.
			stateUtils.setPosting();

			// The request URL comes from MD5Utils.getMD5Url, given the endpoint path and the full
			// address.
			String url = MD5Utils.getMD5Url(c, "v2/member/withdraw.json",
					"https://api.shop.example/v2/member/withdraw.json");
			// All four fields are sent as raw text, the password included, with no local check for
			// empty values.
			Map<String, String> params = new HashMap<String, String>();
			params.put("withdraw_money", drawMoney.getText().toString());
			params.put("alipay", alipayAccount.getText().toString());
			params.put("alipay_name", alipayName.getText().toString());
			params.put("pay_password", drawPwd.getText().toString());
			HTTPUtils.post(c, url, params, new VolleyListener() {
				@Override
				public void onResponse(String arg0) {
					DDLUtils.log("提现成功arg0：" + arg0);
					// The reply is parsed into Mode, and its message is shown whether or not the
					// status is true.
					Mode mode = GsonUtils.parseJSON(arg0, Mode.class);
					DDLUtils.toastLong(WithDrawActivity.this, mode.getMsg());
					if (mode.getStatus()) {
						stateUtils.setPostOK();
						// Result code 99 tells the caller that the withdrawal went through.
						setResult(99);
						WithDrawActivity.this.finish();
					} else {
						stateUtils.setPostfail();
					}
				}

				@Override
				public void onErrorResponse(VolleyError arg0) {
					// A network or HTTP error only marks the post as failed, with no message to
					// the user.
					stateUtils.setPostfail();

				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * 限制输入金额不超过上限
	 * 
	 * @param drawMoney
	 * @param min_mark
	 * @param max_mark
	 */
	private void setRegion(final EditText drawMoney, final double min_mark,
			final double max_mark) {
		// A bound of -1 turns the check off.
		drawMoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null && !s.equals("")) {
					if (min_mark != -1 && max_mark != -1) {
						double markVal = 0.0d;
						try {
							markVal = Double.parseDouble(s.toString());
						} catch (NumberFormatException e) {
						}
						if (markVal > max_mark) {
							drawMoney.setText(String.valueOf(max_mark));
							drawMoney.setSelection(s.toString().length());
						}
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (start > 1) {
					if (min_mark != -1 && max_mark != -1) {
						double markVal = Double.parseDouble(s.toString());

						if (markVal > max_mark) {
							s = String.valueOf(max_mark);
							drawMoney.setText(s);
							drawMoney.setSelection(s.toString().length());
						} else if (markVal < min_mark) {
							s = String.valueOf(min_mark);
						}
					}
				}
			}
			

		});
	}
	


	/* 统计时长 */
	@Override
	public void onResume() {
		// Page statistics start here and end in onPause under the same page name.
		super.onResume();
		MobclickAgent.onPageStart("WithDrawActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WithDrawActivity");
		MobclickAgent.onPause(this);
	}

}
