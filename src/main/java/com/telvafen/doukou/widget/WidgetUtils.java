/*
 * Sets a TextView's text and registers a MyOnGlobalLayoutListener on the view's tree observer, so
 * that the listener runs after a later layout pass of the view.
 */
package com.telvafen.doukou.widget;

import android.view.ViewTreeObserver;
import android.widget.TextView;

public class WidgetUtils {

	/**
	 * 设置文本，并在布局完成后交给MyOnGlobalLayoutListener处理
	 */
	public void handleTextView(final TextView textView, final String textStr) {

		textView.setText(textStr);
		final ViewTreeObserver vto = textView.getViewTreeObserver();
		MyOnGlobalLayoutListener myOnGlobalLayoutListener = new MyOnGlobalLayoutListener(textView, textStr);
		vto.addOnGlobalLayoutListener(myOnGlobalLayoutListener);
	}

	public static Object getInstance() {
		return null;
	}

}
