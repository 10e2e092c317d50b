/*
 * Draws a row of gray page dots and a white dot that slides across them as a pager scrolls. move()
 * stores the page position, dot count, radius and vertical centre, computes the white dot's offset
 * and calls invalidate(); onDraw then paints from those fields. Every field stays zero until the
 * first move() call.
 */
package com.telvafen.doukou.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ViewPagerIndicator extends View {
	private int BANNER_COUNT;
	int CX;
	int CY;
	int offset;
	int RADIUS;
	private int position;
	private int width;

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onDraw(Canvas canvas) {
		Paint grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		grayPaint.setColor(Color.GRAY);

		Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		whitePaint.setColor(Color.WHITE);

		width = this.getWidth();

		// Centres the row on the view, with dots three radii apart: with width 300, four dots and
		// radius 10, CX = 150 - 45 = 105, so the dots sit at 105, 135, 165 and 195.
		CX = (int) (width / 2 - (BANNER_COUNT - 1) * 1.5 * RADIUS);
		for (int i = 0; i < BANNER_COUNT; i++)
		{
			canvas.drawCircle(CX + i * 3 * RADIUS, CY, RADIUS, grayPaint);
		}
		// 位置最后一个时，就是最后一个后面那个view的滚动距离
		if (position < BANNER_COUNT - 1)
		{
			canvas.drawCircle(CX + offset, CY, RADIUS, whitePaint);
		}
		else {
			// On the last page the white dot is pinned to the last gray dot instead of using
			// offset.
			canvas.drawCircle(CX + (BANNER_COUNT - 1) * 3 * RADIUS, CY, RADIUS, whitePaint);
		}
	}

	/**
	 * @param RADIUS 单位dp
	 * @param CY 单位dp
	 */
	public void move(float positionOffset, int position, int BANNER_COUNT, int RADIUS, int CY) {
		this.RADIUS = RADIUS;
		this.CY = CY;
		this.position = position;
		this.BANNER_COUNT = BANNER_COUNT;
		// For position 1, positionOffset 0.5 and radius 10, offset = 1.5 * 30 = 45, which places
		// the white dot at 150, halfway between the second and third dots.
		offset = (int) ((position + positionOffset) * 3 * RADIUS);
		invalidate();
	}
}
