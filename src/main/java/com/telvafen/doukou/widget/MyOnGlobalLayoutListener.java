/*
 * Runs once after layout and works out how many lines the TextView can show; if the laid-out text
 * needs more, it replaces the text with a cut copy of textStr ending in "...".
 */
package com.telvafen.doukou.widget;

import android.text.Layout;
import android.text.TextPaint;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * 布局完成后，文字超出TextView显示的行数时截断并以"..."结尾
 */
public class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private TextView textView;
	private String textStr;

	public MyOnGlobalLayoutListener(TextView textView, String textStr) {
		this.textView = textView;
		this.textStr = textStr;
	}

	@Override
	public void onGlobalLayout() {
		// The listener is removed first so that the setText below, which triggers another layout,
		// does not call it again.
		textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		Layout layout = textView.getLayout();
		if (layout == null) {
			return;
		}
		// 能显示的行数：最大行数与高度能容纳的行数中较小的一个
		int shownLines = (textView.getHeight() - textView.getTotalPaddingTop()
				- textView.getTotalPaddingBottom()) / textView.getLineHeight();
		// getMaxLines is -1 when no limit is set, hence the > 0 test; e.g. 180px of content at
		// 45px per line gives 4, and maxLines 3 lowers it to 3.
		int maxLines = textView.getMaxLines();
		if (maxLines > 0 && maxLines < shownLines) {
			shownLines = maxLines;
		}
		if (shownLines <= 0 || layout.getLineCount() <= shownLines) {
			return;
		}
		// 最后一行去掉放不下"..."的文字
		int start = layout.getLineStart(shownLines - 1);
		int end = layout.getLineEnd(shownLines - 1);
		TextPaint paint = textView.getPaint();
		float ellipsisWidth = paint.measureText("...");
		// Indexes come from the layout but are applied to textStr, so textStr must be the text the
		// view displays.
		while (end > start && (textStr.charAt(end - 1) == '\n'
				|| paint.measureText(textStr, start, end) + ellipsisWidth > layout.getWidth())) {
			end--;
		}
		textView.setText(textStr.substring(0, end) + "...");
	}
}
