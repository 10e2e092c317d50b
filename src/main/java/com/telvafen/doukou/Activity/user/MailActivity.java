/*
 * Collects feedback text and a contact entry, and submits them through DDLApi.feedback. A counter
 * under the text box shows how many characters remain. The right action-bar button switches the
 * post state to posting and sends both fields. A true status shows the server message and finishes
 * the screen, while a false status or a network error shows a toast and marks the post as failed.
 * The back button hides the keyboard for both fields before finishing.
 */
package com.telvafen.doukou.Activity.user;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telvafen.doukou.mode.Mode;
import com.telvafen.doukou.utils.DDLApi;
import com.telvafen.doukou.utils.DDLUtils;
import com.telvafen.doukou.utils.StateAcitivity;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;
import com.drarenor.utils.GsonUtils;
import com.drarenor.utils.VolleyListener;

public class MailActivity extends StateAcitivity {

	private EditText contact, mailContent;
	private TextView textRemain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail);
		// 加载调用post请求提示界面
		initPostView(R.id.layout_post);
		initTitle();
		// 内容框事件
		initEdit();

	}

	private void initEdit() {
		contact = (EditText) findViewById(R.id.edit_feedback_contact);
		mailContent = (EditText) findViewById(R.id.edit_mail_content);
		textRemain = (TextView) findViewById(R.id.tv_remain);
		mailContent.addTextChangedListener(new TextWatcher() {
			private int editStart;
			private int editEnd;
			// Holds the latest text. TextWatcher calls onTextChanged before afterTextChanged for
			// each edit, so this is already set when the count is computed.
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts against a budget of 200 characters with no clamping: 15 characters gives
				// 185, and 205 would give -5.
				int remain = 200 - temp.length();
				textRemain.setText("您还可以输入" + remain + "个字符。");
			}
		});
	}

	private void initTitle() {
		((TextView) findViewById(R.id.actionbar_title)).setText("CEO邮箱");
		((TextView) findViewById(R.id.actionbar_right)).setText("提交");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_actionbar_back_while:
			// 强制取消输入法
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden before finish so it does not stay on screen after this
			// activity closes.
			imm.hideSoftInputFromWindow(contact.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(mailContent.getWindowToken(), 0);
			finish();
			break;
		case R.id.actionbar_right:
			// 请求提交意见接口
			stateUtils.setPosting();
			// The text is sent as typed, with no local check for empty content or an empty
			// contact.
			DDLApi.feedback(this, mailContent.getText().toString(), contact
					.getText().toString(), new VolleyListener() {
				@Override
				public void onResponse(String arg0) {
					DDLUtils.log("意见反馈arg0：" + arg0);
					Mode parseJSON = GsonUtils
							.parseJSON(arg0, Mode.class);
					boolean status = parseJSON.getStatus();
					if (status) {
						DDLUtils.toastShort(MailActivity.this,
								parseJSON.getMsg());
						finish();
					} else {
						DDLUtils.toastShort(MailActivity.this,
								parseJSON.getMsg());
						stateUtils.setPostfail();
					}
				}

				@Override
				public void onErrorResponse(VolleyError arg0) {
					DDLUtils.toastShort(MailActivity.this, "提交失败");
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
		MobclickAgent.onPageStart("MailActivity");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MailActivity");
		MobclickAgent.onPause(this);
	}
}
