/*
 * Stands in for com.huewu.pla.lib.internal.PLA_AbsListView of the PLA (pinterest-like adapter
 * view) library, which no registry here serves. Written from the app's callers, not copied from
 * the library: only what they use.
 */
package com.huewu.pla.lib.internal;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A two-column waterfall list. Positions run over the header views, then the adapter's items,
 * then the footer views. Each item is a real child view placed in the column that is shorter at
 * that point; headers and footers span both columns. Taps on items are reported through
 * OnItemClickListener, scrolling through OnScrollListener.
 */
public class PLA_AbsListView extends PLA_AdapterView<ListAdapter> {

	public interface OnScrollListener {
		int SCROLL_STATE_IDLE = 0;
		int SCROLL_STATE_TOUCH_SCROLL = 1;
		int SCROLL_STATE_FLING = 2;

		void onScrollStateChanged(PLA_AbsListView view, int scrollState);

		void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount);
	}

	private final LinearLayout mContent;
	private final LinearLayout mHeaders;
	private final Columns mColumns;
	private final LinearLayout mFooters;
	private ListAdapter mAdapter;
	private OnScrollListener mOnScrollListener;
	private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
	private boolean mTouching;
	private int mLastFlingY;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillItems();
		}

		@Override
		public void onInvalidated() {
			fillItems();
		}
	};

	private final View.OnClickListener mItemClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int index = mColumns.indexOfChild(v);
			performItemClick(v, mHeaders.getChildCount() + index, mAdapter.getItemId(index));
		}
	};

	// 惯性滚动结束（位置不再变化）时回到空闲状态
	private final Runnable mFlingCheck = new Runnable() {
		@Override
		public void run() {
			if (mScrollState != OnScrollListener.SCROLL_STATE_FLING) {
				return;
			}
			if (getScrollY() == mLastFlingY) {
				setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
			} else {
				mLastFlingY = getScrollY();
				postDelayed(this, 50);
			}
		}
	};

	public PLA_AbsListView(Context context) {
		this(context, null);
	}

	public PLA_AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContent = new LinearLayout(context);
		mContent.setOrientation(LinearLayout.VERTICAL);
		mHeaders = new LinearLayout(context);
		mHeaders.setOrientation(LinearLayout.VERTICAL);
		mColumns = new Columns(context);
		mFooters = new LinearLayout(context);
		mFooters.setOrientation(LinearLayout.VERTICAL);
		mContent.addView(mHeaders, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mContent.addView(mColumns, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mContent.addView(mFooters, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void addHeaderView(View v) {
		mHeaders.addView(v, fullWidth(v));
	}

	public void addFooterView(View v) {
		mFooters.addView(v, fullWidth(v));
	}

	private static LinearLayout.LayoutParams fullWidth(View v) {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				v.getLayoutParams() == null ? LinearLayout.LayoutParams.WRAP_CONTENT
						: v.getLayoutParams().height);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		fillItems();
	}

	// 按适配器内容重建各项，旧的子视图作为 convertView 交给适配器
	private void fillItems() {
		// Every adapter item gets its own child view here at once, and the view stays for as long
		// as the item exists. The library's list, like Android's AbsListView, builds views only
		// for the rows on screen and recycles them as they scroll away.
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = i < mColumns.getChildCount() ? mColumns.getChildAt(i) : null;
			View v = mAdapter.getView(i, old, mColumns);
			if (v != old) {
				if (old != null) {
					mColumns.removeViewAt(i);
				}
				mColumns.addView(v, i);
			}
			// Setting a click listener on each item view replaces any listener the adapter had put
			// on that view. The library's list reads taps through its own touch handling and
			// leaves the items' listeners alone.
			v.setOnClickListener(mItemClick);
		}
		while (mColumns.getChildCount() > count) {
			mColumns.removeViewAt(count);
		}
	}

	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}

	public int getCount() {
		return mHeaders.getChildCount() + mColumns.getChildCount() + mFooters.getChildCount();
	}

	private View viewAt(int position) {
		if (position < mHeaders.getChildCount()) {
			return mHeaders.getChildAt(position);
		}
		position -= mHeaders.getChildCount();
		if (position < mColumns.getChildCount()) {
			return mColumns.getChildAt(position);
		}
		return mFooters.getChildAt(position - mColumns.getChildCount());
	}

	// 该位置的视图在滚动内容中的上边
	private int topOf(int position) {
		View v = viewAt(position);
		return mContent.getTop() + ((View) v.getParent()).getTop() + v.getTop();
	}

	private boolean isVisible(int position) {
		int top = topOf(position);
		return top <= getScrollY() + getHeight()
				&& top + viewAt(position).getHeight() >= getScrollY();
	}

	public int getFirstVisiblePosition() {
		int count = getCount();
		for (int i = 0; i < count; i++) {
			if (isVisible(i)) {
				return i;
			}
		}
		return 0;
	}

	public int getLastVisiblePosition() {
		for (int i = getCount() - 1; i >= 0; i--) {
			if (isVisible(i)) {
				return i;
			}
		}
		return -1;
	}

	public void setSelection(int position) {
		scrollTo(0, topOf(position));
	}

	private void setScrollState(int state) {
		if (state != mScrollState) {
			mScrollState = state;
			if (mOnScrollListener != null) {
				mOnScrollListener.onScrollStateChanged(this, state);
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mTouching) {
			setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		}
		if (mOnScrollListener != null) {
			int first = getFirstVisiblePosition();
			mOnScrollListener.onScroll(this, first, getLastVisiblePosition() - first + 1,
					getCount());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			mTouching = true;
		}
		boolean handled = super.dispatchTouchEvent(ev);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mTouching = false;
			// 抬手时没有惯性滚动则直接空闲
			if (mScrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
			}
		}
		return handled;
	}

	@Override
	public void fling(int velocityY) {
		super.fling(velocityY);
		setScrollState(OnScrollListener.SCROLL_STATE_FLING);
		mLastFlingY = getScrollY();
		postDelayed(mFlingCheck, 50);
	}

	/**
	 * Lays its children out in two columns of half the width, each child going under the column
	 * that is shorter so far.
	 */
	private static class Columns extends ViewGroup {
		private int[] mLefts = new int[0];
		private int[] mTops = new int[0];

		Columns(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int columnWidth = width / 2;
			int n = getChildCount();
			mLefts = new int[n];
			mTops = new int[n];
			int[] heights = new int[2];
			for (int i = 0; i < n; i++) {
				View child = getChildAt(i);
				if (child.getVisibility() == GONE) {
					continue;
				}
				child.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
						getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
								0, child.getLayoutParams().height));
				int column = heights[1] < heights[0] ? 1 : 0;
				mLefts[i] = column * columnWidth;
				mTops[i] = heights[column];
				heights[column] += child.getMeasuredHeight();
			}
			setMeasuredDimension(width, Math.max(heights[0], heights[1]));
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child.getVisibility() != GONE) {
					child.layout(mLefts[i], mTops[i], mLefts[i] + child.getMeasuredWidth(),
							mTops[i] + child.getMeasuredHeight());
				}
			}
		}
	}
}
