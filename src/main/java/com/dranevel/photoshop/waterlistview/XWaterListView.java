/*
 * Wraps a PLA_AbsListView with the refresh header, load-more footer and drag handling of an
 * XListHints, which sees every touch first. This class gives the hints its top test, a path into
 * the list's own touch handling and calls to the listener, and starts loading more when scrolling
 * stops with the footer in view.
 */
package com.dranevel.photoshop.waterlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dranevel.photoshop.listview.XListHints;
import com.huewu.pla.lib.internal.PLA_AbsListView;

/**
 * 带下拉刷新和加载更多的两列瀑布流列表。
 * 位置 0 是刷新头（addHeaderView 加的头在其后）：在顶部下拉超过刷新高度 (60dp) 后松开即调用 onRefresh。
 * 最后一个位置是脚：点击它，或滚动停在列表末尾时，若允许加载更多则调用 onLoadMore。
 */
public class XWaterListView extends PLA_AbsListView implements PLA_AbsListView.OnScrollListener {

	public interface IXWaterListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	// 调用者设置的滚动监听，由本类转发
	private PLA_AbsListView.OnScrollListener mScrollListener;
	// 刷新头、脚和下拉状态
	private XListHints<IXWaterListViewListener> mHints;

	public XWaterListView(Context context) {
		super(context);
		init(context);
	}

	public XWaterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mHints = new XListHints<IXWaterListViewListener>(context) {
			@Override
			protected boolean atTop() {
				// The top is judged by the view's own scroll offset being 0.
				return getScrollY() == 0;
			}

			@Override
			protected void dispatchToList(MotionEvent ev) {
				// Calling super skips this class's dispatchTouchEvent, so the hints do not see the
				// same event twice.
				XWaterListView.super.dispatchTouchEvent(ev);
			}

			@Override
			protected void onRefresh(IXWaterListViewListener listener) {
				listener.onRefresh();
			}

			@Override
			protected void onLoadMore(IXWaterListViewListener listener) {
				listener.onLoadMore();
			}
		};
		// Added in init, before any caller can add headers, so the refresh header stays at
		// position 0.
		addHeaderView(mHints.getHeader());
		addFooterView(mHints.getFooter());

		// The list listens to its own scrolling; the setOnScrollListener override below stores the
		// caller's listener instead of replacing this one.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXWaterListViewListener l) {
		mHints.setListener(l);
	}

	@Override
	public void setOnScrollListener(PLA_AbsListView.OnScrollListener l) {
		// The caller's listener is only stored here and is fed by the two scroll callbacks below.
		mScrollListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		mHints.setPullLoadEnable(enable);
	}

	public void stopRefresh() {
		mHints.stopRefresh();
	}

	public void stopLoadMore() {
		mHints.stopLoadMore();
	}

	// 脚显示“查看更多”，可加载下一页
	public void setMore() {
		mHints.setMore();
	}

	// 脚显示“没有更多了”，不再加载
	public void setNomore() {
		mHints.setNomore();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the hints consume an event, the list does not get it.
		return mHints.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			// The caller's listener hears the state change before any load-more is started.
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
		// 滚动停下时脚已露出：加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			// getCount() - 1 is the footer, so this runs when the footer is on screen as scrolling
			// stops; whether a load starts is left to the hints, which know whether loading more
			// is allowed.
			mHints.startLoadMore();
		}
	}

	@Override
	public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
