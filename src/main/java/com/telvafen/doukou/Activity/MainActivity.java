/*
 * Hosts the app's five main screens as fragment tabs and lets callers choose the starting tab
 * through the "main_index" extra or a result code. It reports session time to Umeng analytics and
 * needs two back presses to leave. Tab indices follow the order of the addTab calls: 0 home, 1
 * chaojifan, 2 search, 3 pointmall, 4 user.
 */
package com.telvafen.doukou.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.telvafen.doukou.fragment.HomeFragment;
import com.telvafen.doukou.fragment.RebateFragment;
import com.telvafen.doukou.fragment.ScoreMallFragment;
import com.telvafen.doukou.fragment.SearchFragment;
import com.telvafen.doukou.fragment.UserFragment;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity extends FragmentActivity {

	private FragmentTabHost mTabHost;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
	 * the first press is always more than 2000 ms after it.
	 */
	private long clickTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		UmengUpdateAgent.update(this);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before addTab; the selected tab's fragment is placed in the
		// R.id.realtabcontent container.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		// 首页
		View tabHome = getLayoutInflater().inflate(R.layout.tab_home, null);
		// 超级返（心愿单）
		View tabWishList = getLayoutInflater()
				.inflate(R.layout.tab_wish, null);
		// 搜索（搜索）
		View tabSearch = getLayoutInflater().inflate(R.layout.tab_search, null);
		// 积分商城（积分商城）
		View tabPointSmall = getLayoutInflater().inflate(
				R.layout.tab_pointsmall, null);
		// 我（用户）
		View tabUser = getLayoutInflater().inflate(R.layout.tab_user, null);

		mTabHost.addTab(mTabHost.newTabSpec("home").setIndicator(tabHome),
				HomeFragment.class, null);
		mTabHost.addTab(
				mTabHost.newTabSpec("chaojifan").setIndicator(tabWishList),
				RebateFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("search").setIndicator(tabSearch),
				SearchFragment.class, null);
		mTabHost.addTab(
				mTabHost.newTabSpec("pointmall").setIndicator(tabPointSmall),
				ScoreMallFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("user").setIndicator(tabUser),
				UserFragment.class, null);


	     // getIntExtra returns 0 when "main_index" or all extras are absent, so the home tab is selected.
	    mTabHost.setCurrentTab(getIntent().getIntExtra("main_index", 0));


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){

	super.onActivityResult(requestCode, resultCode, data);
	// An activity that returns result code 1204 switches the tab here; for example, extra
	// main_index 3 selects the pointmall tab, the fourth one added.
	if(resultCode==1204){
		
	    mTabHost.setCurrentTab(data.getExtras().getInt("main_index"));
	}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 统计时长
		MobclickAgent.onResume(this);

	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, so it never reaches the default handler, which would close the
		// activity on the first press.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// 退出应用
			exit();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void exit() {
		// Example: presses at 10000 ms and 11500 ms are 1500 apart, so the second one finishes the
		// activity; a gap over 2000 ms only shows the toast again and restarts the window.
		if ((System.currentTimeMillis() - clickTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次后退键退出程序", Toast.LENGTH_SHORT).show();
			clickTime = System.currentTimeMillis();
		} else {
			Log.e(TAG, "exit application");
			finish();
		}
	}

	private static final String TAG = MainActivity.class.getSimpleName();

}
