/*
 * Settings screen: logout (shown only when logged in), cache size and clearing, a support dial
 * button, version name, about page, app-store rating and a manual update check. onCreate wires the
 * views, and onClick handles the remaining rows by id. Logging out clears the stored user data,
 * sets result code 3 for the caller and finishes.
 */
package com.telvafen.doukou.Activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.telvafen.doukou.utils.AppInfoUtils;
import com.telvafen.doukou.utils.SpUtils;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.drarenor.utils.FileUtils;

import java.io.File;

public class SettingActivity extends Activity {

	private Context mContext;
	private TextView versionName;
	private TextView cacheText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		mContext = this;
		initLogoutButton();// 判断是否登陆显示退出按钮
		initActionBar();
		initCallPhone();
		initCleanCache();
		versionName = (TextView) findViewById(R.id.tv_versionname);
		versionName.setText("当前版本" + AppInfoUtils.getVersionName(this));

	}

	// 初始化退出按钮
	private void initLogoutButton() {
		Button logoutBtn = (Button) findViewById(R.id.btn_logout);
		// Visibility is decided once in onCreate, from the login state at that moment.
		if (SpUtils.isLogin(this)) {
			logoutBtn.setVisibility(View.VISIBLE);
		} else {
			logoutBtn.setVisibility(View.GONE);
		}
	}

	// 初始化清除缓存
	private void initCleanCache() {
		cacheText = (TextView) findViewById(R.id.tv_cache_kb);
		File file = getCacheDir();// 获取缓存目录
		// The size is taken again after deletion, so the label reflects what is left in the cache
		// directory.
		cacheText.setText(FileUtils.size(file));

		findViewById(R.id.layout_clean).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						FileUtils.delFilesFromPath(file);
						Toast.makeText(SettingActivity.this, "清理缓存成功",
								Toast.LENGTH_LONG).show();
						cacheText.setText(FileUtils.size(file));
					}
				});
	}

	// 初始化actionbar
	private void initActionBar() {
		TextView title = (TextView) findViewById(R.id.tv_actionbar_title);
		title.setText("设置");
		View backView = findViewById(R.id.actionbar_back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 初始化电话拨打
	private void initCallPhone() {
		View callView = findViewById(R.id.call_phone);
		callView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still has
				// to place the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ "4000000000"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.about:
			Intent intent = new Intent(this, AboutActivity.class);
			intent.putExtra("WEB", "SETTING_ABOUT");
			startActivity(intent);
			break;
		case R.id.layout_app_store:// 点击获取应用市场评分
			Intent intentAppStore = new Intent();
			intentAppStore.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri
					.parse("http://android.myapp.com/myapp/detail.htm?apkName=com.doukou");
			intentAppStore.setData(content_url);
			startActivity(intentAppStore);
			break;
		case R.id.update:
			// A fresh listener is set on each tap, right before update(), so the result of this
			// check is reported through this dialog or these toasts. Status 0 shows the update
			// dialog, 1 says the app is up to date, 3 reports a timeout, and any other status
			// shows nothing.
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus,
						UpdateResponse updateInfo) {
					UmengUpdateAgent.setUpdateAutoPopup(false);
					switch (updateStatus) {
					case 0: // has update
						UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
						break;
					case 1: // has no update
						Toast.makeText(mContext, "当前已经是最新版本。",
								Toast.LENGTH_SHORT).show();
						break;
					case 3:
						Toast.makeText(mContext, "超时", Toast.LENGTH_SHORT)
								.show();
						break;
					}
				}
			});
			UmengUpdateAgent.update(this);
			break;
		case R.id.btn_logout:// 退出
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("确定要退出吗？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 清空登陆账号信息
					SpUtils.clearUser(SettingActivity.this);
					SpUtils.clearUserInfo(SettingActivity.this);
					setResult(3);
					// Ends the signed-in analytics profile so later events aren't linked to this
					// user.
					MobclickAgent.onProfileSignOff();
					finish();
				}
			});
			// Cancel does nothing extra; the dialog just closes.
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.show();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("SettingActivity");
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SettingActivity");
		MobclickAgent.onPause(this);
	}
}
