/*
 * Counts down on a given Button. Each tick makes the button unclickable and shows the remaining
 * seconds on a "sent" background. On finish it restores the retry text, clickability and the
 * login-style background. Callers pass the total and the interval in milliseconds, then call
 * start().
 */
package com.telvafen.doukou.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.Button;

import com.doukou.R;

public class TimeCountUtils extends CountDownTimer {
	private Activity mActivity;
	private Button btn;

	public TimeCountUtils(Activity mActivity, long millisInFuture, long countDownInterval, Button btn) {
		super(millisInFuture, countDownInterval);
		this.mActivity = mActivity;
		this.btn = btn;
	}

	/**
	 * 计时过程
	 */
	@Override
	@SuppressLint("NewApi")
	public void onTick(long millisUntilFinished) {
		// 防止计时过程中重复点击
		btn.setClickable(false);
		// Integer division truncates, so 59,400 ms left shows 59s.
		btn.setText("已发送" + "(" + millisUntilFinished / 1000 + "s)");
		btn.setBackgroundResource(R.drawable.bg_button_autocode_sended);

		Spannable span = new SpannableString(btn.getText().toString());

		btn.setText(span);
	}

	/**
	 * 计时完毕时触发
	 */
	@Override
	@SuppressLint("NewApi")
	public void onFinish() {
		btn.setText("重新获取");
		btn.setClickable(true);
		btn.setBackgroundResource(R.drawable.bg_button_user_login_shape);
	}
}
