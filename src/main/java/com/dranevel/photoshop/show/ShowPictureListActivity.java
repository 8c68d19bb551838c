/*
 * Shows two pull-to-refresh picture lists, a selected (hot) page and a news (new) page, as the two
 * pages of a ViewPager, both fed by the shared ShowPictureListModel that this activity observes.
 * Requests go out through the model's send methods, and results come back through update(), which
 * posts a refresh of the matching list onto the handler. fousetype holds the current page (0
 * selected, 1 news); it steers onRefresh, onLoadMore and which list stays visible, and it is saved
 * with instance state. Each list has a back-to-top button whose visibility follows scroll
 * direction and is remembered in a flag, so a page switch can restore it.
 */
package com.dranevel.photoshop.show;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.connect.JsonModel.JsonState;
import com.dranevel.photoshop.listview.XListView;
import com.dranevel.photoshop.listview.XListView.IXListViewListener;
import com.dranevel.photoshop.main.HeadActivity;
import com.dranevel.photoshop.photo.MainChoosePictureDialogActivity;
import com.dranevel.photoshop.util.MyAdGallery;
import com.dranevel.photoshop.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 展示列表主界面
 * 
 * 
 */
public class ShowPictureListActivity extends HeadActivity implements
		IXListViewListener, Observer {

	// listview
	private XListView newsListView, selectedListview;

	// 列表适配器
	private ShowPictureNewsListAdapter homepicturenewslistadapter = null;
	/**
	 * Each adapter is built on the model's list for its page and is notified after the model adds
	 * fetched rows.
	 */
	private ShowPictureSelectedListAdapter homepictureselectedlistadapter = null;

	// 列表读取的数据
	private ShowPictureListModel homepicturelistmodel;
	// 刷新列表的标识
	private boolean Refresh_selected = true, Refresh_news = true;
	/**
	 * 0 means the selected page and 1 the news page, matching the pager positions and the order of
	 * listViews.
	 */
	private int fousetype = 0;
	// 适配器
	private MyViwPagerAdapter adapter;
	// 标志头条广告是否已经设置列表焦点，防止重复设定
	private boolean isfirstad = true;
	// 广告数组
	private ArrayList<String> adarraylist;
	// 广告
	private MyAdGallery gallery;

	/**
	 * The list of Views that represent the pages in the view pager.
	 */
	private List<View> listViews;
	/**
	 * The first visible position seen at the last direction change, compared in onScroll to tell
	 * whether the list moved up or down.
	 */
	private int selectedlastVisibleItemPosition, newslastVisibleItemPosition;
	/**
	 * True only while a finger drags the list, so onScroll changes the back-to-top button on drags
	 * but not on flings.
	 */
	private boolean newsscrollFlag = false, selectedscrollFlag = false;
	/**
	 * Remember whether each back-to-top button should show, so onPageSelected can restore it after
	 * a page switch.
	 */
	private boolean newstop = false, selectedtop = false;
	// top回到顶部首页
	private Button newstop_btn;
	private Button selectedtop_btn;

	private LinearLayout ovalLayout;

	/**
	 * The pager widget that holds the selected and news list pages.
	 */
	private ViewPager mPager;
	private ProgressBar progressbar;
	boolean run = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.showpicturelistactivity);
		// 一个model类出来管理所有数据列，模仿单例模式
		homepicturelistmodel = ShowPictureListModel.getInstance();
		// Registered before initlayout and before the first request, so the result of the request
		// below reaches update().
		homepicturelistmodel.addObserver(this);

		adarraylist = new ArrayList<String>();

		// Must run before the next line, because initlayout is what assigns progressbar.
		initlayout();
		progressbar.setVisibility(View.VISIBLE);
		// Only the selected list is loaded at start; the news list is fetched when its page is
		// first selected while empty.
		send_imglistselected(Refresh_selected);

	}

	/**
	 * 保存当前选中的页
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the same key that onRestoreInstanceState reads.
		outState.putInt("fousetype", fousetype);
	}

	@Override
	public void onRestoreInstanceState(Bundle outState) {
		super.onRestoreInstanceState(outState);
		// Only the field is restored; the pager's current item is not changed here.
		fousetype = outState.getInt("fousetype");
	}

	private void initTobBar() {

		Init("", true);
		// Init from the base activity builds the shared title bar, and the back button is hidden
		// after it.
		button_back.setVisibility(View.GONE);

		indicatortextview.setVisibility(View.VISIBLE);
		// 右上角标志
		meifa_textview.setVisibility(View.VISIBLE);
		meijia_textview.setVisibility(View.VISIBLE);
		meifa_textview.setText(R.string.TKN_title_hot);
		meijia_textview.setText(R.string.TKN_title_new);
		// The hot title jumps to page 0 and the new title to page 1; a real page change runs
		// onPageSelected, which loads an empty list.
		meifa_textview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fousetype = 0;
				mPager.setCurrentItem(fousetype);

			}
		});
		meijia_textview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fousetype = 1;
				mPager.setCurrentItem(fousetype);

			}
		});
		// posting a show starts here
		right_imageview.setVisibility(View.VISIBLE);
		// Opens the picture chooser to start posting a show.
		right_imageview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ShowPictureListActivity.this, MainChoosePictureDialogActivity.class));
			}
		});

	}

	private void initlayout() {
		initTobBar();
		listViews = new ArrayList<View>();

		View selected = getLayoutInflater().inflate(
				R.layout.showpicturelist_viewpageselected, null);
		// Page order matters: index 0 is the selected page and index 1 the news page, matching
		// fousetype and onPageSelected.
		listViews.add(selected);

		View news = getLayoutInflater().inflate(
				R.layout.showpicturelist_viewpagenews, null);
		listViews.add(news);
		// The buttons come from the activity layout, not from the page views: meifatop_btn serves
		// the news list and meijiatop_btn the selected list.
		newstop_btn = (Button) findViewById(R.id.meifatop_btn);
		selectedtop_btn = (Button) findViewById(R.id.meijiatop_btn);

		adapter = new MyViwPagerAdapter(listViews, this);
		mPager = (ViewPager) findViewById(R.id.viewpage);
		mPager.setAdapter(adapter);
		mPager.setCurrentItem(0);
		// The listener is attached after page 0 is set, so this first placement does not run
		// onPageSelected; the first load comes from onCreate.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		selectedListview = (XListView) listViews.get(0).findViewById(
				R.id.selectedListview);

		homepictureselectedlistadapter = new ShowPictureSelectedListAdapter(
				selectedListview, this, homepicturelistmodel.getSelectedList());
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		newstop_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setnewsListviewPos();
			}
		});
		selectedtop_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setselectedListViewPos();
			}
		});

		selectedListview.setAdapter(homepictureselectedlistadapter);
		selectedListview.setXListViewListener(this);
		// Pull-up loading stays off until the first result arrives; fresh_selectedlist turns it
		// on.
		selectedListview.setPullLoadEnable(false);
		selectedListview.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当屏幕停止滚动时
				case OnScrollListener.SCROLL_STATE_IDLE:
					// When scrolling stops, the button shows at the last row and hides at the
					// first row. If the whole list fits on screen, both checks match and the
					// second wins, so the button stays hidden.
					selectedscrollFlag = false;
					if (selectedListview.getLastVisiblePosition() == (selectedListview
							.getCount() - 1)) {
						selectedtop_btn.setVisibility(View.VISIBLE);
						selectedtop = true;
					}
					if (selectedListview.getFirstVisiblePosition() == 0) {
						selectedtop_btn.setVisibility(View.GONE);
						selectedtop = false;
					}
					break;
				// 触摸滚动时
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					selectedscrollFlag = true;

					break;
				// 惯性滑动
				case OnScrollListener.SCROLL_STATE_FLING:
					selectedscrollFlag = false;
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Acts only during a finger drag, and only when ScreenUtil reports the list's
				// bottom at or beyond the screen height.
				if (selectedscrollFlag
						&& ScreenUtil.getScreenViewBottomHeight(selectedListview) >= ScreenUtil
								.getScreenHeight(ShowPictureListActivity.this)) {
					// Example: the last stored position is 3 and the first visible is now 5, so
					// the list moved down and the button shows. From 5 to 2 it hides. An equal
					// position returns early and stores nothing.
					if (firstVisibleItem > selectedlastVisibleItemPosition) {
						// 向下滑动
						selectedtop_btn.setVisibility(View.VISIBLE);
						selectedtop = true;
					} else if (firstVisibleItem < selectedlastVisibleItemPosition) {
						// 向上滑动
						selectedtop_btn.setVisibility(View.GONE);
						selectedtop = false;
					} else {
						return;
					}

					// Updated only after a change of direction has been decided.
					selectedlastVisibleItemPosition = firstVisibleItem;
				}

			}
		});

		selectedListview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ShowPictureListActivity.this,
						ShowPictureDetailsActivity.class);
				// 列表有头部，位置需要减一
				intent.putExtra("Showid", homepicturelistmodel
						.getSelectedList().get(position - 1).getShowid());
				// 传递图片地址
				intent.putExtra("ShowImageHttp", homepicturelistmodel
						.getSelectedList().get(position - 1).getImg());
				startActivity(intent);
			}
		});
		// -----------------------------------------------------------------------------
		newsListView = (XListView) listViews.get(1).findViewById(
				R.id.newsListview);

		// Mirrors the selected list's setup for page 1, with its own adapter, flags and button.
		homepicturenewslistadapter = new ShowPictureNewsListAdapter(
				newsListView, this, homepicturelistmodel.getNewsList());
		newsListView.setAdapter(homepicturenewslistadapter);
		newsListView.setXListViewListener(this);
		newsListView.setPullLoadEnable(false);
		newsListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ShowPictureListActivity.this,
						ShowPictureDetailsActivity.class);
				// The same header offset applies here: position 1 maps to index 0 of the news
				// list.
				intent.putExtra("Showid", homepicturelistmodel.getNewsList()
						.get(position - 1).getShowid());
				// 传递图片地址
				intent.putExtra("ShowImageHttp", homepicturelistmodel
						.getNewsList().get(position - 1).getImg());
				startActivity(intent);
			}
		});
		newsListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
				// 当屏幕停止滚动时
				case OnScrollListener.SCROLL_STATE_IDLE:
					// Same rule as the selected list: a stop at the last row shows the button, and
					// a stop at the first row hides it, which wins when both hold.
					newsscrollFlag = false;
					if (newsListView.getLastVisiblePosition() == (newsListView
							.getCount() - 1)) {
						newstop_btn.setVisibility(View.VISIBLE);
						newstop = true;
					}
					if (newsListView.getFirstVisiblePosition() == 0) {
						newstop_btn.setVisibility(View.GONE);
						newstop = false;
					}

					break;
				// 触摸滚动时
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					newsscrollFlag = true;

					break;
				// 惯性滑动
				case OnScrollListener.SCROLL_STATE_FLING:
					newsscrollFlag = false;
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Same direction test as the selected list, using the news list's own stored
				// position and flag.
				if (newsscrollFlag
						&& ScreenUtil.getScreenViewBottomHeight(newsListView) >= ScreenUtil
								.getScreenHeight(ShowPictureListActivity.this)) {
					if (firstVisibleItem > newslastVisibleItemPosition) {
						// 向下滑动
						newstop_btn.setVisibility(View.VISIBLE);
						newstop = true;
					} else if (firstVisibleItem < newslastVisibleItemPosition) {
						// 向上滑动
						newstop_btn.setVisibility(View.GONE);
						newstop = false;
					} else {
						return;
					}

					newslastVisibleItemPosition = firstVisibleItem;
				}

			}
		});
	}

	/**
	 * 获取头条广告数据
	 */
	private void send_meifagood_ad() {

		homepicturelistmodel.send_meifagood_ad();
	}

	/**
	 * 获取最新列表
	 * 
	 * @param Refresh_news
	 *            是否刷新
	 */
	private void send_imglistnews(boolean Refresh_news) {

		// Passes the flag to the model: onRefresh and the first load pass true, and onLoadMore
		// passes false.
		homepicturelistmodel.send_imglistnews(Refresh_news);
	}

	/**
	 * 获取热门列表
	 * 
	 * @param Refresh_selected
	 *            是否刷新
	 */
	private void send_imglistselected(boolean Refresh_selected) {

		homepicturelistmodel.send_imglistselected(Refresh_selected);
	}

	@Override
	public void onStart() {

		super.onStart();
	}

	@Override
	public void onResume() {

		// Observable.addObserver ignores an observer that is already registered, so adding here
		// after onCreate does not double the notifications. Results that arrive while paused are
		// handed over here.
		homepicturelistmodel.resumeObserver(this);
		super.onResume();
	}

	@Override
	public void onPause() {

		// Paired with resumeObserver in onResume, so the model knows the activity is not in the
		// foreground.
		homepicturelistmodel.pauseObserver(this);
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		// onDestroy removes it again, and Observable.deleteObserver does nothing for an observer
		// that is not registered.
		homepicturelistmodel.deleteObserver(this);
	}

	@Override
	public void onDestroy() {
		homepicturelistmodel.deleteObserver(this);

		// Cleared only after deregistration, which needs this field.
		homepicturelistmodel = null;
		super.onDestroy();
	}

	private void fresh_newslist() {
		// The list changes are posted through getHandler instead of running directly inside
		// update.
		getHandler().post(new Runnable() {
			public void run() {

				newsListView.setPullLoadEnable(true);
				newsListView.stopRefresh();
				newsListView.stopLoadMore();
				// Reads the Refresh_news field when the runnable runs, so it reflects the last
				// onRefresh or onLoadMore call that set it.
				homepicturelistmodel.addNewslist(Refresh_news);
				homepicturenewslistadapter.notifyDataSetChanged();
				// Hides the selected list only while the news page is current.
				if (fousetype == 1)
					selectedListview.setVisibility(View.GONE);
				newsListView.setVisibility(View.VISIBLE);
				// The model's more flag decides whether the footer offers further loading.
				if (homepicturelistmodel.getNews_More())
					newsListView.setMore();
				else
					newsListView.setNomore();

				// A refresh jumps back to the first row; load more keeps the current position.
				if (Refresh_news) {

					newsListView.setSelection(0);
				}
			}

		});

	}
	

	private void fresh_selectedlist() {
		getHandler().post(new Runnable() {
			public void run() {
				// Same steps as fresh_newslist, using the selected list, Refresh_selected and the
				// model's selected data.
				selectedListview.setPullLoadEnable(true);
				selectedListview.stopRefresh();
				selectedListview.stopLoadMore();
				homepicturelistmodel.addSelectedlist(Refresh_selected);
				homepictureselectedlistadapter.notifyDataSetChanged();
				// Hides the news list only while the selected page is current.
				if (fousetype == 0)
					newsListView.setVisibility(View.GONE);
				selectedListview.setVisibility(View.VISIBLE);
				if (homepicturelistmodel.getSelected_More())
					selectedListview.setMore();
				else
					selectedListview.setNomore();
				if (Refresh_selected) {
					selectedListview.setSelection(0);
				}
			}

		});

	}

	private void setnewsListviewPos() {
		getHandler().post(new Runnable() {
			public void run() {
				// The flag is cleared with the button, so a later page switch keeps the button
				// hidden. The adapter is set again before jumping to the first row.
				newstop = false;
				newstop_btn.setVisibility(View.GONE);
				newsListView.setAdapter(homepicturenewslistadapter);
				newsListView.setSelection(0);

			}

		});
	}

	private void setselectedListViewPos() {
		getHandler().post(new Runnable() {
			public void run() {
				// Same steps as setnewsListviewPos, for the selected list and its button.
				selectedtop = false;
				selectedtop_btn.setVisibility(View.GONE);
				selectedListview.setAdapter(homepictureselectedlistadapter);
				selectedListview.setSelection(0);

			}

		});
	}

	@Override
	public void update(Observable observable, Object data) {

		// The notification argument is taken to be a JsonState; it is compared by identity.
		// SECCUSEE refreshes the news list and SECCUSEE_TWO the selected list. The progress bar is
		// hidden for every notification, and an error ends both lists' pull and load states.
		Enum<JsonState> state = (Enum) data;
		// The progress indicators are hidden for every notification, whether it is a success or an
		// error.
		cancelProgressDialog();
		progressbar.setVisibility(View.GONE);
		// Example: SECCUSEE_ERROR stops the refresh and load states of both lists, then shows
		// JsonModel.ErrorString. A state that matches no branch shows the connection-error string
		// instead.
		if (state != JsonState.SECCUSEE && state != JsonState.SECCUSEE_TWO) {
			newsListView.stopRefresh();
			newsListView.stopLoadMore();
			selectedListview.stopRefresh();
			selectedListview.stopLoadMore();
		}
		if (state == JsonState.SECCUSEE) {

			fresh_newslist();
		}

		else if (state == JsonState.SECCUSEE_ERROR) {

			showToastLong(JsonModel.ErrorString);

		}

		else if (state == JsonState.SECCUSEE_ERROR_TWO) {

			showToastLong(JsonModel.ErrorString);

		}
		else if (state == JsonState.SECCUSEE_TWO) {

			fresh_selectedlist();
		}
		else {
			showToastLong(R.string.TKN_connet_wrong);
		}
	}

	@Override
	public void onRefresh() {

		// The current page picks the list to refresh. Page 0 reloads the selected list from the
		// start with true.
		if (fousetype == 0) {
			Refresh_selected = true;
			send_imglistselected(Refresh_selected);
		} else {
			Refresh_news = true;
			send_imglistnews(Refresh_news);
		}

	}

	@Override
	public void onLoadMore() {
		// Same choice as onRefresh, but it passes false to ask for further rows of the current
		// list.
		if (fousetype == 0) {
			Refresh_selected = false;
			send_imglistselected(Refresh_selected);
		} else {
			Refresh_news = false;
			send_imglistnews(Refresh_news);
		}

	}

	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// A page's list is fetched only when it is empty, so returning to a loaded page does
			// not reload it.
			if (position == 0) {
				fousetype = 0;
				if (homepicturelistmodel.getSelectedList().size() == 0) {
					progressbar.setVisibility(View.VISIBLE);
					Refresh_selected = true;
					send_imglistselected(Refresh_selected);

				}
				newsListView.setVisibility(View.GONE);
				selectedListview.setVisibility(View.VISIBLE);

				// Sets the pager to the page already being selected.
				mPager.setCurrentItem(fousetype);
				// Restores this page's button from its remembered flag and always hides the other
				// page's button.
				if (selectedtop) {
					selectedtop_btn.setVisibility(View.VISIBLE);
					newstop_btn.setVisibility(View.GONE);
				} else {
					selectedtop_btn.setVisibility(View.GONE);
					newstop_btn.setVisibility(View.GONE);
				}

			} else if (position == 1) {
				fousetype = 1;
				if (homepicturelistmodel.getNewsList().size() == 0) {
					progressbar.setVisibility(View.VISIBLE);
					Refresh_news = true;
					send_imglistnews(Refresh_news);
				}
				selectedListview.setVisibility(View.GONE);
				newsListView.setVisibility(View.VISIBLE);

				if (newstop) {
					newstop_btn.setVisibility(View.VISIBLE);
					selectedtop_btn.setVisibility(View.GONE);
				} else {
					newstop_btn.setVisibility(View.GONE);
					selectedtop_btn.setVisibility(View.GONE);
				}

				mPager.setCurrentItem(fousetype);
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			// The title indicator follows the drag, taking the page index and a fractional offset
			// between pages.
			indicatortextview.scroll(position, positionOffset);

		}
	}

}
