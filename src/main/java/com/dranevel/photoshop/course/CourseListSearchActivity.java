package com.dranevel.photoshop.course;

import android.content.Intent;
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

/**
 * Search screen for courses. It observes the shared CourseListSearchModel singleton and redraws
 * the list whenever the model reports a JsonState.
 */
public class CourseListSearchActivity extends HeadActivity implements
		XListView.IXListViewListener, Observer {

	private XListView huazhuangListview;
	private Button huazhuangtop_btn;
	private CourseListSearchAdapter coursehuazhuangListviewadapter = null;
	private CourseListSearchModel coursehuazhuanglistmodel;
	private String choosetype = "ALL";
	private ProgressBar progressbar;
	/**
	 * true means the next result replaces the list and false means it is appended.
	 * fresh_huazhuanglist reads this field when the result arrives, not when the request is sent.
	 */
	private boolean resh = true;

	/**
	 * Scroll bookkeeping that decides whether the back-to-top button is shown.
	 */
	private boolean meifascrollFlag = false;
	private int meifalastVisibleItemPosition = 0;
	private boolean meifatop = false;

	private EditText search_edit;
	private TextView search_text;

	private String classtypeString;
	private String titleString;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.courselistsearchactivity);

		coursehuazhuanglistmodel = CourseListSearchModel.getInstance();
		coursehuazhuanglistmodel.addObserver(this);

		// The launching Intent must carry extras, because getExtras() returns null when there are
		// none.
		classtypeString = getIntent().getExtras().getString("classtypeString");
		titleString = getIntent().getExtras().getString("title");

		initlayout();
	}

	private void initlayout() {
		progressbar = (ProgressBar) this.findViewById(R.id.progressbar);
		initTobBar();

		search_edit = (EditText) this.findViewById(R.id.search_edit);
		search_text = (TextView) this.findViewById(R.id.search_text);
		huazhuangtop_btn = (Button) this.findViewById(R.id.huazhuangtop_btn);
		coursehuazhuangListviewadapter = new CourseListSearchAdapter(
				huazhuangListview, this,
				coursehuazhuanglistmodel.gethuazhuanglist());
		huazhuangListview = (XListView) this.findViewById(R.id.listview);
		huazhuangListview.setCacheColorHint(0);
		huazhuangtop_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sethuazhuangListviewPos();
			}
		});

		search_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a truly empty field is refused. A field of spaces passes this check and is
				// sent trimmed to an empty keyword.
				if (search_edit.getText().toString().equals("")) {
					showToastString("请输入关键字");
				} else {
					send_search(classtypeString, search_edit.getText()
							.toString().trim(), resh = true);
				}

			}
		});

		huazhuangListview.setAdapter(coursehuazhuangListviewadapter);
		huazhuangListview.setXListViewListener(this);
		// Load-more stays off until the first result arrives. fresh_huazhuanglist switches it on.
		huazhuangListview.setPullLoadEnable(false);

		huazhuangListview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					meifascrollFlag = true;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

					meifascrollFlag = false;
					// When scrolling stops on the last row, the button is shown. The first-row
					// check runs afterwards, so a list that fits on one screen ends with the
					// button hidden.
					if (huazhuangListview.getLastVisiblePosition() == huazhuangListview
							.getCount() - 1) {
						huazhuangtop_btn.setVisibility(View.VISIBLE);
						meifatop = true;
					}
					if (huazhuangListview.getFirstVisiblePosition() == 0) {

						huazhuangtop_btn.setVisibility(View.GONE);
						meifatop = false;
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

					meifascrollFlag = false;
					break;

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Only while the finger drags and the list reaches the screen bottom. Moving down
				// a row shows the button and moving up hides it.
				if (meifascrollFlag && ScreenUtil
						.getScreenViewBottomHeight(huazhuangListview) >= ScreenUtil
						.getScreenHeight(CourseListSearchActivity.this))

				{
					if (firstVisibleItem > meifalastVisibleItemPosition) {
						huazhuangtop_btn.setVisibility(View.VISIBLE);
						meifatop = true;
					} else if (firstVisibleItem < meifalastVisibleItemPosition) {
						huazhuangtop_btn.setVisibility(View.GONE);
						meifatop = false;
					} else {
						// The first visible row is unchanged, so there is nothing to update.
						return;
					}
					meifalastVisibleItemPosition = firstVisibleItem;
				}
			}
		});
		huazhuangListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// Position 0 is the XListView header, so data index = position - 1.
				if (position != 0) {
					Intent intent = new Intent(CourseListSearchActivity.this,
							CourseDetailsActivity.class);
					intent.putExtra(
							"Courseid",
							coursehuazhuanglistmodel.gethuazhuanglist()
									.get(position - 1).getCourseid());
					intent.putExtra(
							"Date",
							coursehuazhuanglistmodel.gethuazhuanglist()
									.get(position - 1).getDate());
					intent.putExtra(
							"ShowImageHttp",
							coursehuazhuanglistmodel.gethuazhuanglist()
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
		progressbar.setVisibility(View.VISIBLE);
		coursehuazhuanglistmodel.send_search(type, SearchString, resh);
	}

	@Override
	public void onResume() {
		// Observable ignores an observer that is already registered, so adding again after
		// onCreate does not duplicate updates.
		coursehuazhuanglistmodel.resumeObserver(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		// Results that arrive while the screen is paused are handed over in onResume.
		coursehuazhuanglistmodel.pauseObserver(this);
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		coursehuazhuanglistmodel.deleteObserver(this);
	}

	@Override
	public void onDestroy() {
		// clean() empties the list and drops the singleton, so the next getInstance() builds a
		// fresh model. The instance held here can still be unregistered afterwards.
		coursehuazhuanglistmodel.clean();
		coursehuazhuanglistmodel.deleteObserver(this);
		coursehuazhuanglistmodel = null;
		super.onDestroy();
	}

	/**
	 * The shared list is changed and the adapter notified in the same posted runnable, so the
	 * adapter never draws a list it has not been told about.
	 */
	private void fresh_huazhuanglist() {
		getHandler().post(new Runnable() {

			@Override
			public void run() {
				huazhuangListview.setPullLoadEnable(true);
				huazhuangListview.stopRefresh();
				huazhuangListview.stopLoadMore();
				coursehuazhuanglistmodel.addhuazhuanglist(resh);
				if (coursehuazhuanglistmodel.gethuazhuanglist().size() == 0) {
					coursehuazhuangListviewadapter.notifyDataSetChanged();
					huazhuangListview.setNomore();
				} else {
					coursehuazhuangListviewadapter.notifyDataSetChanged();
					huazhuangListview.setVisibility(View.VISIBLE);
					// More pages exist while the server Total exceeds the rows held.
					if (coursehuazhuanglistmodel.getMeiFa_More()) {
						huazhuangListview.setMore();
					} else {
						huazhuangListview.setNomore();
					}
					if (resh) {
						huazhuangListview.setSelection(0);
					}

				}
			};
		});
	}

	private void sethuazhuangListviewPos() {
		getHandler().post(new Runnable() {

			@Override
			public void run() {
				huazhuangtop_btn.setVisibility(View.GONE);
				huazhuangListview
						.setAdapter(coursehuazhuangListviewadapter);
				// The adapter is set again before selecting row 0, which jumps straight to the
				// top.
				huazhuangListview.setSelection(0);
			}
		});
	}

	@Override
	@SuppressWarnings("unchecked")
	public void update(Observable observable, Object data) {
		// The model only ever notifies with JsonState values.
		Enum<JsonModel.JsonState> state = (Enum<JsonModel.JsonState>) data;

		// The progress indicators are hidden for every outcome, including errors.
		cancelProgressDialog();
		progressbar.setVisibility(View.GONE);
		if (state != JsonModel.JsonState.SECCUSEE) {
			huazhuangListview.stopRefresh();
			huazhuangListview.stopLoadMore();
		}
		if (state == JsonModel.JsonState.SECCUSEE) {
			fresh_huazhuanglist();
		} else if (state == JsonModel.JsonState.SECCUSEE_ERROR) {
			showToastLong(JsonModel.ErrorString);
		} else {
			showToastLong(R.string.TKN_connet_wrong);
		}
	}

	@Override
	public void onRefresh() {
		resh = true;

		// A refresh restarts the search at offset 0.
		send_search(classtypeString, search_edit.getText().toString().trim(),
				resh);
	}

	@Override
	public void onLoadMore() {
		resh = false;

		// Load-more continues from the number of rows already received.
		send_search(classtypeString, search_edit.getText().toString().trim(),
				resh);
	}
}
