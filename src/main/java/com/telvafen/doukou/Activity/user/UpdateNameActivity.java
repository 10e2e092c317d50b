/*
 * Lets the user edit their nickname. The field starts filled with the stored name, and the
 * action-bar confirm saves the new name locally and returns it to the caller. onClick is reached
 * from the layout's click bindings, and the onResume/onPause pair brackets page statistics under
 * one page name.
 */
package com.telvafen.doukou.Activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvafen.doukou.utils.DDLUtils;
import com.telvafen.doukou.utils.SpUtils;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改名称
 * 
 */
public class UpdateNameActivity extends Activity {
	private Context c;
	private EditText newName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_name);
		c = this;
		initActionbar();

		newName = (EditText) findViewById(R.id.edit_new_name);
		String userInfoName = SpUtils.getUserInfoName(c);
		newName.setText(userInfoName);
		// Puts the cursor after the last character so typing appends to the prefilled name.
		newName.setSelection(userInfoName.length());
	};

	private void initActionbar() {
		TextView title = (TextView) findViewById(R.id.actionbar_title);
		TextView right = (TextView) findViewById(R.id.actionbar_right);

		title.setText("修改昵称");
		right.setText("完成");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_actionbar_back_while:
			finish();
			break;
		case R.id.actionbar_right:
			String name = newName.getText().toString();
			// Only an exact empty string is refused, so whitespace-only input passes and is saved.
			if ("".equals(name)) {
				DDLUtils.toastLong(this, "请输入昵称");
			} else {

				SpUtils.saveUserName(c, name);
				Intent data = new Intent();
				data.putExtra("update_name", name);
				// UserInfoActivity checks for result code 1203 before it reads the "update_name"
				// extra.
				setResult(1203, data);
				finish();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UpdateNameActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UpdateNameActivity");
		MobclickAgent.onPause(this);
	}

}
