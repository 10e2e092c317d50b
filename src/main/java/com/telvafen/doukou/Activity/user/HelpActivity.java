/*
 * Shows four HelpFragment pages in a ViewPager with a dot indicator that follows the swipe, and
 * reports the screen to MobclickAgent between onResume and onPause.
 */
package com.telvafen.doukou.Activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.telvafen.doukou.fragment.HelpFragment;
import com.telvafen.doukou.utils.DDLUtils;
import com.telvafen.doukou.widget.ViewPagerIndicator;
import com.doukou.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 第一次进入时的帮助页面：4张图片，最后一张的按钮进入主界面
 */
public class HelpActivity extends FragmentActivity {
	private static final int PAGER_COUNT = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, or Android rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help);

		final ViewPagerIndicator indicator = (ViewPagerIndicator) findViewById(R.id.indicator_help);
		// The dot radius and vertical position are converted from dp once and reused by every
		// indicator update.
		final int radius = DDLUtils.dip2px(this, 5);
		final int cy = DDLUtils.dip2px(this, 15);
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_help);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Pages are numbered from 1, so position 0 builds HelpFragment(1) and position 3
				// builds HelpFragment(4).
				return new HelpFragment(position + 1);
			}

			@Override
			public int getCount() {
				return PAGER_COUNT;
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// positionOffset runs from 0 to 1 during a swipe, letting the indicator move
				// between dots continuously.
				indicator.move(positionOffset, position, PAGER_COUNT, radius, cy);
			}
		});
		// Draws the indicator at the first page before any scroll event arrives.
		indicator.move(0, 0, PAGER_COUNT, radius, cy);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HelpActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HelpActivity");
		MobclickAgent.onPause(this);
	}
}
