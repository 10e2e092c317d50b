/*
 * Shows the user's profile (nickname, birthday, sex) from local storage and lets each part be
 * changed: the name through UpdateNameActivity, the birthday through a date picker, and sex
 * through a list dialog. Each edit sets its own flag, and updateUserInfo posts the whole profile
 * once if any flag is set, then clears the flags. The upload runs before the address or security
 * screen opens, and on leaving by the back button or back key, which also returns result 1202.
 */
package com.telvafen.doukou.Activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import com.telvafen.doukou.utils.DDLUtils;
import com.telvafen.doukou.utils.PostUtils;
import com.telvafen.doukou.utils.SpUtils;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;


/**
 * 个人资料
 * 
 */
public class UserInfoActivity extends Activity {
	private TextView name;
	private TextView birthday;
	private TextView sex;
	private String yearSelected;
	private String mouthSelected;
	private String daySelected;
	/**
	 * Set when the name editor is opened, whether or not the name ends up changed.
	 */
	private boolean isUpdateName = false;
	private boolean isUpdateBirthday = false;
	private boolean isUpdatesex = false;
	/**
	 * Holds the birthday last known to be saved. Each picker choice is compared with it, and it is
	 * replaced after an upload.
	 */
	private String spYear;
	private String spMonth;
	private String spDay;
	private Context c;
	private String sexSelect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myinfo);
		c = this;
		initTitle();
		initUI();
		initUserInfo();

		findViewById(R.id.layout_addr_manager).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						updateUserInfo();
						Intent i = new Intent(UserInfoActivity.this,
								AddrManagerActivity.class);
						startActivity(i);
					}
				});
		findViewById(R.id.layout_safe).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateUserInfo();
				Intent i = new Intent(UserInfoActivity.this, SafeActivity.class);
				startActivity(i);
			}
		});

	}

	private void initUserInfo() {
		name.setText(SpUtils.getUserInfoName(this));

		spYear = SpUtils.getBirthdayYear(c);
		spMonth = SpUtils.getBirthdayMonth(c);
		spDay = SpUtils.getBirthdayDay(c);
		// An empty stored day is taken to mean that no birthday is set yet.
		if ("".equals(spDay)) {
			birthday.setText("选择出生日期");
		} else {
			birthday.setText(spYear + "年" + spMonth + "月" + spDay + "日");
		}

		DDLUtils.log("性别：" + SpUtils.getUserInfoSex(this));
		// Only "1" and "2" are mapped, so any other value leaves the layout's default text.
		if ("1".equals(SpUtils.getUserInfoSex(this))) {
			sex.setText("男");
		}
		if ("2".equals(SpUtils.getUserInfoSex(this))) {
			sex.setText("女");
		}
	}

	private void initUI() {
		name = (TextView) findViewById(R.id.tv_name_userinfo);
		birthday = (TextView) findViewById(R.id.tv_userinfo_birthday);
		sex = (TextView) findViewById(R.id.tv_sex_userinfo);
	}

	private void initTitle() {
		TextView title = (TextView) findViewById(R.id.tv_actionbar_title);
		title.setText("个人资料");

		findViewById(R.id.actionbar_back).setVisibility(View.VISIBLE);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			modifyUserInfoFinish();
			break;
		case R.id.layout_update_name:
			isUpdateName = true;
			Intent intent = new Intent(UserInfoActivity.this,
					UpdateNameActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.layout_update_birthday:
			// 默认显示1990年1月1日
			DatePickerDialog dpd = new DatePickerDialog(UserInfoActivity.this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// The picker's monthOfYear starts at 0, so 1 is added, and single
							// digits get a leading zero: 5 March 1990 becomes "1990", "03", "05".
							yearSelected = year + "";
							mouthSelected = monthOfYear + 1 + "";
							daySelected = dayOfMonth + "";
							if (mouthSelected.length() == 1) {
								mouthSelected = "0" + mouthSelected;
							}
							if (daySelected.length() == 1) {
								daySelected = "0" + daySelected;
							}
							birthday.setText(yearSelected + "年" + mouthSelected
									+ "月" + daySelected + "日");
							// 判断是否修改
							if (yearSelected.equals(spYear)
									&& mouthSelected.equals(spMonth)
									&& daySelected.equals(spDay)) {
								isUpdateBirthday = false;
								DDLUtils.log("生日没有修改");
							} else {
								isUpdateBirthday = true;
								DDLUtils.log("生日有修改");
							}

						}
					}, 1990, 0, 1);

			dpd.show();
			break;
		case R.id.layout_update_sex:
			final String sexItems[] = { "男", "女" };
			new AlertDialog.Builder(this).setTitle("选择性别")
					.setItems(sexItems, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Sex is stored locally at once, and uploaded on leaving, whenever
							// the pick differs from what is stored (an empty value included).
							if (which == 0) {
								if (!"1".equals(SpUtils.getUserInfoSex(c))) {
									sexSelect = "1";
									isUpdatesex = true;
									SpUtils.saveSex(c, sexSelect);
									DDLUtils.log("选择男，本来是女");
								}
								sex.setText("男");
							}
							if (which == 1) {
								if (!"2".equals(SpUtils.getUserInfoSex(c))) {
									sexSelect = "2";
									isUpdatesex = true;
									SpUtils.saveSex(c, sexSelect);
									DDLUtils.log("选择女，本来是男");
								}
								sex.setText("女");
							}
						}
					}).show();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only acts on the result code that UpdateNameActivity sets on a confirmed name, so a
		// cancelled editor leaves the shown name as it is.
		if (resultCode == 1203) {
			Bundle extras = data.getExtras();
			String newName = extras.getString("update_name");
			name.setText(newName);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key takes the same save-and-finish path as the action-bar back button, and
			// then the default handling runs.
			modifyUserInfoFinish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void modifyUserInfoFinish() {
		updateUserInfo();
		setResult(1202);
		finish();
	}

	private void updateUserInfo() {
		// A changed birthday is sent with the picked date. Otherwise the stored date is sent, and
		// only if the name or sex flag is set. The name always comes from the displayed text.
		if (isUpdateBirthday) {
			PostUtils.updateUserInfo(c, name.getText().toString(),
					yearSelected, mouthSelected, daySelected,
					SpUtils.getUserInfoSex(c));
			// Recording the uploaded date makes a later pick of the same date count as unchanged.
			spYear = yearSelected;
			spMonth = mouthSelected;
			spDay = daySelected;
		} else {
			if (isUpdateName || isUpdatesex) {
				DDLUtils.log("isUpdateName || isUpdatesex：要保存"
						+ name.getText().toString() + SpUtils.getBirthdayYear(c)
						+ SpUtils.getBirthdayMonth(c)
						+ SpUtils.getBirthdayDay(c) + "性别："
						+ SpUtils.getUserInfoSex(c));
				PostUtils.updateUserInfo(c, name.getText().toString(),
						SpUtils.getBirthdayYear(c),
						SpUtils.getBirthdayMonth(c),
						SpUtils.getBirthdayDay(c), SpUtils.getUserInfoSex(c));
			}
		}
		// Clearing the flags means a later call does not upload again unless something new was
		// changed, for example on leaving after a return from the address screen.
		isUpdateBirthday = false;
		isUpdateName = false;
		isUpdatesex = false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserInfoActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserInfoActivity");
		MobclickAgent.onPause(this);
	}
}
