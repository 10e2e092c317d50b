// Replacement for PagerSlidingTabStrip: one equal-width tab per page title of a ViewPager, with an indicator under the current tab.
package com.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One equal-width tab per page title; the strip never scrolls, unlike the library's
 * HorizontalScrollView. setDividerColor does nothing here, while the library draws dividers
 * between tabs in that color. The constructor reads no styled attributes, and setTextSize and
 * setIndicatorHeight take pixels.
 */
public class PagerSlidingTabStrip extends LinearLayout {
	private static final int TEXT_COLOR = 0xFF666666;

	private final Paint paint = new Paint();
	private ViewPager pager;

	private int indicatorColor = 0xFF666666;
	private int indicatorHeight = 8;
	private int selectedTextColor = TEXT_COLOR;
	private float textSize = 24;

	/** The page the indicator starts from, and how far (0 to 1) it has moved towards the next one. */
	private int currentPosition;
	private float currentPositionOffset;
	private int selectedPosition;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.setOnPageChangeListener(new PageListener());
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		currentPosition = pager.getCurrentItem();
		selectedPosition = currentPosition;
		currentPositionOffset = 0;
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setTextColor(i == selectedPosition ? selectedTextColor : TEXT_COLOR);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int tabCount = getChildCount();
		if (tabCount == 0 || currentPosition >= tabCount) {
			return;
		}
		int height = getHeight();

		View currentTab = getChildAt(currentPosition);
		float left = currentTab.getLeft();
		float right = currentTab.getRight();
		if (currentPositionOffset > 0 && currentPosition < tabCount - 1) {
			View nextTab = getChildAt(currentPosition + 1);
			left += (nextTab.getLeft() - left) * currentPositionOffset;
			right += (nextTab.getRight() - right) * currentPositionOffset;
		}
		paint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, paint);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
			currentPositionOffset = 0;
			selectedPosition = position;
			updateTabStyles();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/** Tabs have no dividers here (setDividerPadding is LinearLayout's own, and draws none either). */
	public void setDividerColor(int dividerColor) {
	}

	public void setIndicatorHeight(int indicatorHeightPx) {
		this.indicatorHeight = indicatorHeightPx;
		invalidate();
	}

	public void setIndicatorColorResource(int resId) {
		this.indicatorColor = getResources().getColor(resId);
		invalidate();
	}

	public void setSelectedTextColorResource(int resId) {
		this.selectedTextColor = getResources().getColor(resId);
		updateTabStyles();
	}

	/** The tab text size in pixels. */
	public void setTextSize(int textSizePx) {
		this.textSize = textSizePx;
		updateTabStyles();
	}
}
