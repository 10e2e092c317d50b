/*
 * Hosts a two-tab pager of wallet pages, balance and then doubi, with a sliding tab strip above
 * it. The caller picks the opening tab through the "PAGER_NUMBER" extra. The fragment list must be
 * built before the adapter is set, and the pager view must exist before that tab is selected.
 */
package com.telvafen.doukou.Activity.user;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.telvafen.doukou.fragment.BalanceFragment;
import com.telvafen.doukou.fragment.DoubiFragment;
import com.telvafen.doukou.utils.DDLUtils;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包
 * 
 */
public class WalletActivity extends FragmentActivity {
	private List<Fragment> fragmentList;
	private ViewPager walletPager;
	private Context ctx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		ctx = this;
		// getExtras() is dereferenced directly, so the starting intent must carry extras; if the
		// key is missing, tab 0 opens.
		int pagerNumber = getIntent().getExtras().getInt("PAGER_NUMBER", 0);

		initTitle();
		initFragmentList();
		initPagerTab();
		// Runs after initPagerTab, which is where walletPager is assigned.
		walletPager.setCurrentItem(pagerNumber);

	};

	private void initPagerTab() {
		PagerSlidingTabStrip walletPagerTab = (PagerSlidingTabStrip) findViewById(R.id.pagerTab_wallet);
		walletPagerTab.setDividerColor(Color.TRANSPARENT);
		walletPagerTab
				.setIndicatorHeight(DDLUtils.dip2px(WalletActivity.this, 3));
		walletPagerTab.setIndicatorColorResource(R.color.doukou_main_color);
		walletPagerTab.setDividerPadding(15);
		walletPagerTab.setSelectedTextColorResource(R.color.doukou_main_color);
		walletPagerTab
				.setTextSize(DDLUtils.dip2px(WalletActivity.this, 16));

		walletPager = (ViewPager) findViewById(R.id.pager_wallet);
		walletPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
		walletPagerTab.setViewPager(walletPager);
	}

	/**
	 * Serves pages straight from fragmentList, so a page index and a list index are the same.
	 */
	public class PagerAdapter extends FragmentPagerAdapter {
		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragmentList.get(arg0);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// Titles follow the list order in initFragmentList, and any position past 1 has no
			// title.
			return position == 0 ? "余额" : position == 1 ? "豆币" : null;
		}
	}

	private void initFragmentList() {
		fragmentList = new ArrayList<Fragment>();
		// Each fragment is created once here and kept in the list for the adapter.
		fragmentList.add(0, new BalanceFragment());
		fragmentList.add(1, new DoubiFragment());
	}

	private void initTitle() {
		TextView title = (TextView) findViewById(R.id.tv_actionbar_title);
		title.setText("我的钱包");

		findViewById(R.id.actionbar_back).setVisibility(View.VISIBLE);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
