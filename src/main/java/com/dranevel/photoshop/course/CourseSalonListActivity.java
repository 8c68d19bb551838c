/*
 * Shows the hair-salon course list, loaded page by page from the shared CourseListModel singleton,
 * which this activity observes. Each request goes through send_meifa_coursetwo with the fixed type
 * "ALL" and the Refresh_meifa flag. This covers the first load, pull-to-refresh and load-more. The
 * model then calls update with a JsonModel.JsonState, and on success fresh_meifalist applies the
 * page through the activity's handler and redraws the adapter. Scroll listeners show or hide a
 * back-to-top button, which jumps to the first row when pressed. Tapping the search bar opens
 * CourseListSearchActivity, and tapping a row opens CourseDetailsActivity.
 */
package com.dranevel.photoshop.course;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.listview.XListView;
import com.dranevel.photoshop.main.HeadActivity;
import com.dranevel.photoshop.util.ScreenUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * 美发---沙龙教程列表
 */
public class CourseSalonListActivity extends HeadActivity implements
		XListView.IXListViewListener, Observer {
	private XListView meifaListview;
	private LinearLayout result_lauout;
	private ProgressBar progressbar;
	private CourseSalonListviewAdapter coursemeifalistviewadapter = null;
	private Button meifatop_btn;
	/**
	 * Course type sent with every request; nothing in this class changes it from "ALL".
	 */
	private String choosetype = "ALL";

	private CourseListModel courselistmodel;
	/**
	 * Set before each request and read again in fresh_meifalist when the response is applied: it
	 * is passed to addMeifalist and, when true, the list jumps back to row 0.
	 */
	private boolean Refresh_meifa = true; // 是否是下拉刷新
	private boolean meifascrollFlag = false;// 标记是否滚动
	/**
	 * First visible row recorded by the previous onScroll during a drag; comparing against it
	 * gives the scroll direction.
	 */
	private int meifalastVisibleItemPosition = 0;
	private boolean meifatop = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coursemeifalistactivity);
		courselistmodel = CourseListModel.getInstance();
		// Registered before the first request is sent, so the update call for that response
		// reaches this activity.
		courselistmodel.addObserver(this);

		initlayout();
		send_meifa_coursetwo(choosetype, Refresh_meifa);
	}

	private void initlayout() {
		 progressbar = (ProgressBar) findViewById(R.id.progressbar);
		 initTobBar();
		 meifatop_btn = (Button) findViewById(R.id.meifatop_btn);

		meifaListview = (XListView) findViewById(R.id.meifaListview);

		meifaListview.setCacheColorHint(Color.TRANSPARENT);

		// fresh_meifalist never hands this adapter a new list; it only calls notifyDataSetChanged
		// after the model has changed.
		coursemeifalistviewadapter = new CourseSalonListviewAdapter(
				meifaListview, this, courselistmodel.getMeiFaList());

		result_lauout = (LinearLayout) findViewById(R.id.result_lauout);
		result_lauout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("classtypeString", "ALL");
				bundle.putString("title", "搜索教程");
				Intent mIntent = new Intent();
				mIntent.setClass(CourseSalonListActivity.this,
						CourseListSearchActivity.class);
				mIntent.putExtras(bundle);
				startActivity(mIntent);
			}
		});

		meifatop_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				setSalonListViewPos();
			}
		});

		meifaListview.setAdapter(coursemeifalistviewadapter);
		meifaListview.setXListViewListener(this);
		// Load-more starts off and is turned on only once a successful response is applied in
		// fresh_meifalist.
		meifaListview.setPullLoadEnable(false);

		meifaListview.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					meifascrollFlag = true;
					break;
				// When scrolling stops, reaching the last row shows the button and seeing row 0
				// hides it. The row-0 check runs second, so on a list short enough to show both
				// ends the button ends hidden.
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					meifascrollFlag = false;
					if (meifaListview.getLastVisiblePosition() == meifaListview
							.getCount() - 1) {
						meifatop_btn.setVisibility(View.VISIBLE);
						meifatop = true;
					}
					if (meifaListview.getFirstVisiblePosition() == 0) {
						meifatop_btn.setVisibility(View.GONE);
						meifatop = false;
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					meifascrollFlag = false;
					break;
				}
			}

			public void onScroll(AbsListView view, int firstVisiableItem,
					int visibleItemCount, int totalItemCount) {
				// Direction is tracked only during a finger drag and only while ScreenUtil reports
				// the list bottom at or below the screen height. For example, first row 4 then 6
				// shows the button, 6 then 4 hides it, and an equal value leaves it as is.
				if (meifascrollFlag) {
					if (ScreenUtil.getScreenViewBottomHeight(meifaListview) >= ScreenUtil
							.getScreenHeight(CourseSalonListActivity.this)) {
						if (firstVisiableItem > meifalastVisibleItemPosition) {
							meifatop_btn.setVisibility(View.VISIBLE);
							meifatop = true;
						} else if (firstVisiableItem < meifalastVisibleItemPosition) {
							meifatop_btn.setVisibility(View.GONE);
							meifatop = false;
						}
						meifalastVisibleItemPosition = firstVisiableItem;
					}
				}

			}
		});

		meifaListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is not a course and is ignored; other positions are shifted down by
				// one to index the model list, so tapping position 3 opens the course at index 2.
				if (position != 0) {
					Intent intent = new Intent(CourseSalonListActivity.this,
							CourseDetailsActivity.class);
					intent.putExtra("Courseid", courselistmodel.getMeiFaList()
							.get(position - 1).getCourseid());
					intent.putExtra("Date", courselistmodel.getMeiFaList()
							.get(position - 1).getDate());
					intent.putExtra("ShowImageHttp",
							courselistmodel.getMeiFaList().get(position - 1)
									.getImg());
					startActivity(intent);
				}
			}
		});
	}

	private void initTobBar() {
		Init(getString(R.string.home_mf), true);
		// This screen hides the back button and shows the head's image view instead.
		button_back.setVisibility(View.GONE);
		show_imageview.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the progress bar, which update hides again once the model reports back.
	 */
	private void send_meifa_coursetwo(String type, boolean resh) {
		progressbar.setVisibility(View.VISIBLE);
		courselistmodel.send_meifa_course(type, resh);
	}

	@Override
	public void onResume() {
		courselistmodel.resumeObserver(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		// Updates that come while paused are handed over in onResume.
		courselistmodel.pauseObserver(this);
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		courselistmodel.deleteObserver(this);
	}

	@Override
	public void onDestroy() {
		// The model reference is cleared after unregistering, so nothing here that reads it may
		// run after onDestroy.
		courselistmodel.deleteObserver(this);
		courselistmodel = null;
		super.onDestroy();
	}

	private void fresh_meifalist() {
		// List and adapter changes are posted to the activity's handler, and the model is updated
		// and the adapter notified within the same runnable.
		getHandler().post(new Runnable() {
			public void run() {
				meifaListview.setPullLoadEnable(true);
				meifaListview.stopRefresh();
				meifaListview.stopLoadMore();
				courselistmodel.addMeifalist(Refresh_meifa);
				// An empty result still notifies the adapter so stale rows are dropped, then marks
				// that there are no more pages.
				if (courselistmodel.getMeiFaList().size() == 0) {
					coursemeifalistviewadapter.notifyDataSetChanged();
					meifaListview.setNomore();
				} else {
					coursemeifalistviewadapter.notifyDataSetChanged();
					meifaListview.setVisibility(View.VISIBLE);
					// getMeiFa_More decides whether the footer offers another page.
					if (courselistmodel.getMeiFa_More()) {
						meifaListview.setMore();
					} else {
						meifaListview.setNomore();
					}
					if (Refresh_meifa) {
						meifaListview.setSelection(0);
					}
				}
			}
		});
	}

	private void setSalonListViewPos(){
		getHandler().post(new Runnable() {
			public void run() {
				meifatop_btn.setVisibility(View.GONE);
				// Setting the same adapter again rebuilds the rows before the jump to row 0.
				meifaListview.setAdapter(coursemeifalistviewadapter);
				meifaListview.setSelection(0);
			}
		});
	}

	@Override
	public void update(Observable observable, Object data) {
		// Non-enum data throws ClassCastException here; null passes the cast and is handled like a
		// failed connection, showing TKN_connet_wrong.
		Enum<JsonModel.JsonState> e = (Enum<JsonModel.JsonState>) data;
		cancelProgressDialog();
		progressbar.setVisibility(View.GONE);
		// On failure the pull indicators stop here; on success fresh_meifalist stops them inside
		// its posted runnable instead.
		if (e != JsonModel.JsonState.SECCUSEE) {
			meifaListview.stopRefresh();
			meifaListview.stopLoadMore();
		}
		if (e == JsonModel.JsonState.SECCUSEE) {
			fresh_meifalist();
		} else if (e == JsonModel.JsonState.SECCUSEE_ERROR) {
			// SECCUSEE_ERROR shows the message held in JsonModel.ErrorString; every other
			// non-success state shows the generic connection error.
			showToastLong(JsonModel.ErrorString);
		} else {
			showToastLong(R.string.TKN_connet_wrong);
		}
	}

	@Override
	public void onRefresh() {
		// Refresh and load-more differ only in the flag, which is sent to the model and kept for
		// fresh_meifalist.
		Refresh_meifa = true;
		send_meifa_coursetwo(choosetype, Refresh_meifa);
	}

	@Override
	public void onLoadMore() {
		Refresh_meifa = false;
		send_meifa_coursetwo(choosetype, Refresh_meifa);
	}
}
