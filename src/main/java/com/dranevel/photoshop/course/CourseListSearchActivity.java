/*
 * Shows keyword search results for one course category in a paged pull-to-refresh list, and opens
 * a course's detail screen when a row is tapped. The search button, pull-to-refresh and load-more
 * all go through send_search to the shared CourseListSearchModel. The model answers through
 * Observer.update, and on success the activity posts fresh_searchlist, which merges the waiting
 * page into the model's list and refreshes the adapter. A scroll-to-top button appears while the
 * user drags downward or rests at the end, and hides on dragging upward or resting at the top. On
 * destroy the activity clears the model and drops its singleton.
 */
package com.dranevel.photoshop.course;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.data.CourseMeiJiaListData;
import com.dranevel.photoshop.listview.XListView;
import com.dranevel.photoshop.main.HeadActivity;
import com.dranevel.photoshop.util.ScreenUtil;

import java.util.Observable;
import java.util.Observer;

public class CourseListSearchActivity extends HeadActivity implements
		XListView.IXListViewListener, Observer {

	private XListView searchListview;
	private Button searchtop_btn;
	private CourseListSearchAdapter searchListviewadapter = null;
	private CourseListSearchModel searchlistmodel;
	private String choosetype = "ALL";
	private ProgressBar progressbar;
	/**
	 * true means the next result replaces the list and false means it is appended.
	 * fresh_searchlist reads this field when the result arrives, not when the request is sent.
	 */
	private boolean resh = true;

	/**
	 * True only from the start of a touch-driven scroll until the list goes idle or flings, so
	 * onScroll changes the top button only while a finger moves the list.
	 */
	private boolean searchscrollFlag = false;
	/**
	 * First visible row recorded at the last direction change in onScroll; comparing against it
	 * tells scrolling down from scrolling up.
	 */
	private int searchlastVisibleItemPosition = 0;
	private boolean searchtop = false;

	private EditText search_edit;
	private TextView search_text;

	/**
	 * Category sent with every search, read from the launching intent's extras; titleString labels
	 * the top bar.
	 */
	private String classtypeString;
	private String titleString;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.courselistsearchactivity);

		searchlistmodel = CourseListSearchModel.getInstance();
		searchlistmodel.addObserver(this);

		// getExtras() is used without a null check, so the launching intent must carry extras.
		classtypeString = getIntent().getExtras().getString("classtypeString");
		titleString = getIntent().getExtras().getString("title");

		initlayout();
	}

	private void initlayout() {
		progressbar = (ProgressBar) this.findViewById(R.id.progressbar);
		initTobBar();

		search_edit = (EditText) this.findViewById(R.id.search_edit);
		search_text = (TextView) this.findViewById(R.id.search_text);
		searchtop_btn = (Button) this.findViewById(R.id.huazhuangtop_btn);
		searchListviewadapter = new CourseListSearchAdapter(
				searchListview, this,
				searchlistmodel.getsearchlist());
		searchListview = (XListView) this.findViewById(R.id.listview);
		searchListview.setCacheColorHint(Color.TRANSPARENT);
		searchtop_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setsearchListviewPos();
			}
		});

		search_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (search_edit.getText().toString().equals("")) {
					showToastString("请输入关键字");
				} else {
					// The assignment inside the call sets the field, so when the answer arrives
					// fresh_searchlist replaces the list instead of appending.
					send_search(classtypeString, search_edit.getText()
							.toString().trim(), resh = true);
				}

			}
		});

		searchListview.setAdapter(searchListviewadapter);
		searchListview.setXListViewListener(this);
		// Load-more stays off until the first result arrives. fresh_searchlist switches it on.
		searchListview.setPullLoadEnable(false);

		searchListview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					searchscrollFlag = true;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

					searchscrollFlag = false;
					// On coming to rest, reaching the last row shows the top button and sitting at
					// row 0 hides it; the hide check runs second, so a list that fits on one
					// screen, where both hold, ends with the button hidden.
					if (searchListview.getLastVisiblePosition() == searchListview
							.getCount() - 1) {
						searchtop_btn.setVisibility(View.VISIBLE);
						searchtop = true;
					}
					if (searchListview.getFirstVisiblePosition() == 0) {

						searchtop_btn.setVisibility(View.GONE);
						searchtop = false;
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

					searchscrollFlag = false;
					break;

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Acts only while a finger drags and the list's bottom edge reaches the screen
				// height: a larger first visible row than last time shows the button, a smaller
				// one hides it, and an equal one returns without updating the stored position.
				if (searchscrollFlag && ScreenUtil
						.getScreenViewBottomHeight(searchListview) >= ScreenUtil
						.getScreenHeight(CourseListSearchActivity.this))

				{
					if (firstVisibleItem > searchlastVisibleItemPosition) {
						searchtop_btn.setVisibility(View.VISIBLE);
						searchtop = true;
					} else if (firstVisibleItem < searchlastVisibleItemPosition) {
						searchtop_btn.setVisibility(View.GONE);
						searchtop = false;
					} else {
						return;
					}
					searchlastVisibleItemPosition = firstVisibleItem;
				}
			}
		});
		searchListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// List positions are one ahead of the model's data: position 0 opens nothing, and
				// position 3 opens element 2 of the search list.
				if (position != 0) {
					Intent intent = new Intent(CourseListSearchActivity.this,
							CourseDetailsActivity.class);
					intent.putExtra(
							"Courseid",
							searchlistmodel.getsearchlist()
									.get(position - 1).getCourseid());
					intent.putExtra(
							"Date",
							searchlistmodel.getsearchlist()
									.get(position - 1).getDate());
					intent.putExtra(
							"ShowImageHttp",
							searchlistmodel.getsearchlist()
									.get(position - 1).getImg());
					startActivity(intent);
				}

			}
		});

	}

	private void initTobBar() {
		Init(titleString, true);
		button_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void send_search(String type, String SearchString, boolean resh) {
		// The bar is hidden again in update, whatever the outcome.
		progressbar.setVisibility(View.VISIBLE);
		searchlistmodel.send_search(type, SearchString, resh);
	}

	@Override
	public void onResume() {
		searchlistmodel.resumeObserver(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		// Results that arrive while the screen is paused are handed over in onResume.
		searchlistmodel.pauseObserver(this);
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		searchlistmodel.deleteObserver(this);
	}

	@Override
	public void onDestroy() {
		// clean also drops the model's singleton, so a later screen gets a fresh model from
		// getInstance, with an empty list and offset 0.
		searchlistmodel.clean();
		searchlistmodel.deleteObserver(this);
		searchlistmodel = null;
		super.onDestroy();
	}

	private void fresh_searchlist() {
		getHandler().post(new Runnable() {

			@Override
			public void run() {
				searchListview.setPullLoadEnable(true);
				searchListview.stopRefresh();
				searchListview.stopLoadMore();
				// Merges the page waiting in the model; a size of 0 after a refresh means no hits,
				// so only the no-more footer is set.
				searchlistmodel.addsearchlist(resh);
				if (searchlistmodel.getsearchlist().size() == 0) {
					searchListviewadapter.notifyDataSetChanged();
					searchListview.setNomore();
				} else {
					searchListviewadapter.notifyDataSetChanged();
					searchListview.setVisibility(View.VISIBLE);
					// More is offered while the server's Total exceeds the loaded count, for
					// example Total 45 with 40 rows loaded.
					if (searchlistmodel.getSearch_More()) {
						searchListview.setMore();
					} else {
						searchListview.setNomore();
					}
					// Only a replacing result jumps back to the first row; an appended page keeps
					// the scroll position.
					if (resh) {
						searchListview.setSelection(0);
					}

				}
			};
		});
	}

	private void setsearchListviewPos() {
		getHandler().post(new Runnable() {

			@Override
			public void run() {
				searchtop_btn.setVisibility(View.GONE);
				searchListview
						.setAdapter(searchListviewadapter);
				searchListview.setSelection(0);
			}
		});
	}

	@Override
	@SuppressWarnings("unchecked")
	public void update(Observable observable, Object data) {
		// data carries the JsonState that the model passed to notifyListeners, and it is compared
		// by identity against the constants below.
		Enum<JsonModel.JsonState> state = (Enum<JsonModel.JsonState>) data;

		cancelProgressDialog();
		progressbar.setVisibility(View.GONE);
		// On success the indicators are stopped later, inside fresh_searchlist, so here only
		// failures stop them and the loaded list stays as it was.
		if (state != JsonModel.JsonState.SECCUSEE) {
			searchListview.stopRefresh();
			searchListview.stopLoadMore();
		}
		if (state == JsonModel.JsonState.SECCUSEE) {
			fresh_searchlist();
		} else if (state == JsonModel.JsonState.SECCUSEE_ERROR) {
			// SECCUSEE_ERROR is raised when the reply parses to no result; its message comes from
			// JsonModel.ErrorString.
			showToastLong(JsonModel.ErrorString);
		} else {
			showToastLong(R.string.TKN_connet_wrong);
		}
	}

	@Override
	public void onRefresh() {
		// Both pull handlers resend the current trimmed keyword; refresh restarts from offset 0
		// and its result replaces the list.
		resh = true;

		send_search(classtypeString, search_edit.getText().toString().trim(),
				resh);
	}

	@Override
	public void onLoadMore() {
		// Load-more asks from the model's current offset, and its result is appended.
		resh = false;

		send_search(classtypeString, search_edit.getText().toString().trim(),
				resh);
	}
}
