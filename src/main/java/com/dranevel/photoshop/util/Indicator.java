/*
 * Draws a bar half as wide as the view, whose left edge moves from 0 to half the width as
 * mPosition goes from 0 to 1.
 */
package com.dranevel.photoshop.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 标题栏两个标签下的指示条：宽度为一半，随页面滑动在两个标签之间移动
 */
public class Indicator extends View {
	private final Paint mPaint = new Paint();
	// 当前页加上滑动偏移，0 为左边标签，1 为右边标签
	private float mPosition;

	public Indicator(Context context) {
		super(context);
		mPaint.setColor(0xff790000);
	}

	public Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xff790000);
	}

	public void scroll(int position, float offset) {
		// E.g. page 0 scrolled halfway gives 0.5, so the bar starts a quarter of the way across.
		mPosition = position + offset;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = getWidth() / 2f;
		float left = mPosition * half;
		canvas.drawRect(left, 0, left + half, getHeight(), mPaint);
	}
}
