/*
 * Rebuilds a circle path on every draw, clips the canvas to it, then lets ImageView draw the
 * picture inside. The constructors only adjust the default scale type so the circle is filled.
 */
package com.dranevel.photoshop.circleimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）：按视图内容区内切圆裁剪后再画图片
 */
public class CircleImageView extends ImageView {
	/**
	 * Reused across draws and reset each time, since the size or padding can differ between
	 * frames.
	 */
	private final Path mPath = new Path();

	public CircleImageView(Context context) {
		super(context);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * FIT_CENTER is ImageView's default, so the check swaps in CENTER_CROP only when the layout
	 * left the scale type unset or chose FIT_CENTER.
	 */
	private void init() {
		// 布局未指定缩放方式时铺满，圆内不留空
		if (getScaleType() == ScaleType.FIT_CENTER) {
			setScaleType(ScaleType.CENTER_CROP);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		mPath.reset();
		// The radius is half the shorter content side: a 200x120 content box with 10px padding on
		// every side gives centre (110, 70) and radius 60.
		mPath.addCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f,
				Path.Direction.CW);
		// save and restore bracket the clip, so it applies only to what super.onDraw paints and
		// not to later drawing on the same canvas.
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
