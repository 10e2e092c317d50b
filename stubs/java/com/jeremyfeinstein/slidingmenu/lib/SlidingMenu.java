// Replacement for the SlidingMenu library: holds the activity's content and shows a side menu over it on toggle().
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_NONE = 2;
	public static final int SLIDING_CONTENT = 1;

	public interface OnCloseListener {
		void onClose();
	}

	/** RIGHT puts the menu at the right side; any other mode puts it at the left. */
	private int mode;
	private int behindOffset;
	private boolean fadeEnabled;
	private float fadeDegree;
	private OnCloseListener onCloseListener;
	/** Covers the content while the menu is shown; tapping it closes the menu. */
	private final View fadeView;
	private View menu;

	public SlidingMenu(Context context) {
		super(context);
		fadeView = new View(context);
		fadeView.setVisibility(View.GONE);
		fadeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
		addView(fadeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** The menu here opens only through toggle(), never by swiping, so every touch mode acts as none. */
	public void setTouchModeAbove(int touchMode) {
	}

	/** How much of the content, in pixels, stays visible beside the open menu. */
	public void setBehindOffset(int behindOffset) {
		this.behindOffset = behindOffset;
		requestLayout();
	}

	public void setFadeEnabled(boolean fadeEnabled) {
		this.fadeEnabled = fadeEnabled;
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public void setOnCloseListener(OnCloseListener onCloseListener) {
		this.onCloseListener = onCloseListener;
	}

	/** Moves the activity's content views into this layout and puts this layout in their place; only SLIDING_CONTENT is offered. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		int count = content.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			// Below the fade view and the menu.
			addView(child, i);
		}
		content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Inflates the menu layout into this view tree, hidden until toggle(). */
	public void setMenu(int layoutResId) {
		if (menu != null) {
			removeView(menu);
		}
		menu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
		menu.setVisibility(View.GONE);
		// Stops taps on the menu's empty space from reaching the content below.
		menu.setClickable(true);
		addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT));
	}

	/** Shows the menu when hidden; hides it when shown and then tells the close listener. */
	public void toggle() {
		if (menu == null) {
			return;
		}
		if (menu.getVisibility() == View.VISIBLE) {
			menu.setVisibility(View.GONE);
			fadeView.setVisibility(View.GONE);
			if (onCloseListener != null) {
				onCloseListener.onClose();
			}
		} else {
			int alpha = fadeEnabled ? (int) (fadeDegree * 255) : 0;
			fadeView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
			fadeView.setVisibility(View.VISIBLE);
			menu.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (menu != null) {
			menu.getLayoutParams().width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
