/*
 * Keeps a touch that starts on a ClickableSpan for that span: the span is found by mapping the
 * touch point to a character offset, and its click fires only if the finger lifts over the same
 * span.
 */
package com.dranevel.photoshop.util;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 列表行里的文字：按在可点击文字段（ClickableSpan）上的点击交给该文字段处理并消费掉，
 * 其余触摸照常交给 TextView（点击监听、或不可点击时交给列表行）。
 */
public class TextViewFixTouchConsume extends TextView {
	// 按下时所在的可点击文字段
	private ClickableSpan mPressedSpan;

	public TextViewFixTouchConsume(Context context) {
		super(context);
	}

	public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			mPressedSpan = spanAt(event);
			// Consuming DOWN keeps the rest of the gesture in this view, so the row does not also
			// get the tap.
			if (mPressedSpan != null) {
				return true;
			}
		} else if (mPressedSpan != null) {
			// Moving off the span before lifting cancels the click.
			if (action == MotionEvent.ACTION_UP && spanAt(event) == mPressedSpan) {
				mPressedSpan.onClick(this);
			}
			// Every event up to UP or CANCEL is consumed while a span is held.
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mPressedSpan = null;
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	// 触点下的 ClickableSpan，没有则为 null
	private ClickableSpan spanAt(MotionEvent event) {
		Layout layout = getLayout();
		if (!(getText() instanceof Spanned) || layout == null) {
			return null;
		}
		// The touch point is turned into layout coordinates by removing padding and adding scroll.
		int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
		int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
		int line = layout.getLineForVertical(y);
		// getOffsetForHorizontal snaps to the nearest character, so taps in the blank space beside
		// a line are rejected first.
		if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
			return null;
		}
		int offset = layout.getOffsetForHorizontal(line, x);
		ClickableSpan[] spans = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
		return spans.length > 0 ? spans[0] : null;
	}
}
