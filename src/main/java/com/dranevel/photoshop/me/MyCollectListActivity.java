/*
 * Lists the user's collected courses in a pull-to-refresh XListView backed by the list held in the
 * MyCollectListModel singleton. Refresh and load-more both send a request through the model, and
 * course_resh records which kind is pending. When the model reports SECCUSEE,
 * fresh_collect_coruselist merges the new page into the list through the handler and updates
 * visibility and the more/no-more state. Other states stop the list's refresh indicators and show
 * a toast, except SECCUSEE_TWO, which is ignored.
 */
package com.dranevel.photoshop.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.course.CourseDetailsActivity;
import com.dranevel.photoshop.listview.XListView;
import com.dranevel.photoshop.main.HeadActivity;
import com.dranevel.photoshop.waterlistview.XWaterListView;

import java.util.Observable;
import java.util.Observer;

public class MyCollectListActivity extends HeadActivity implements
		XWaterListView.IXWaterListViewListener, XListView.IXListViewListener, Observer {

	private MyCollectListModel mycollectlistmodel;
	private ImageView first;
	private MyCollectCourseListAdapter mycollectlistadapter = null;
	private XListView course_Listview;
	/**
	 * true means a refresh from offset 0 that replaces the list; false means a page appended to
	 * it. The flag is read again when the response is merged.
	 */
	private boolean course_resh = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycollectlistactivity);

		mycollectlistmodel = MyCollectListModel.getInstance();
		// The observer is added before the first request is sent, so that request's notification
		// reaches this screen.
		mycollectlistmodel.addObserver(this);

		initlayout();
		send_collcet_course(course_resh);
	}

	private void initlayout() {
		initTobBar();
		course_Listview = (XListView) findViewById(R.id.course_Listview);
		course_Listview.setCacheColorHint(Color.TRANSPARENT);
		// The adapter is given the model's own list, so entries added in addcollect_courselist
		// appear after notifyDataSetChanged.
		mycollectlistadapter = new MyCollectCourseListAdapter(course_Listview,
				this, mycollectlistmodel.getcollectcourselist());

		course_Listview.setAdapter(mycollectlistadapter);
		course_Listview.setXListViewListener(this);
		// Load-more stays off until the first successful response enables it in
		// fresh_collect_coruselist.
		course_Listview.setPullLoadEnable(false);
		course_Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is skipped and the other positions are shifted down by one. For
				// example, tapping position 3 opens the course at list index 2.
				if (position != 0) {
					Intent intent = new Intent(MyCollectListActivity.this,
							CourseDetailsActivity.class);
					intent.putExtra("Courseid",
							mycollectlistmodel.getcollectcourselist().get(
									position - 1).getCourseid());
					startActivity(intent);
				}

			}
		});

	}

	private void initTobBar() {
		Init("我的收藏", true);
		button_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void send_collcet_course(boolean resh) {
		mycollectlistmodel.send_collcet_course(resh);
	}

	@Override
	public void onResume() {
		// On resume and pause the model's own resumeObserver and pauseObserver are used instead of
		// addObserver and deleteObserver.
		mycollectlistmodel.resumeObserver(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		mycollectlistmodel.pauseObserver(this);
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		mycollectlistmodel.deleteObserver(this);
	}

	@Override
	public void onDestroy() {
		mycollectlistmodel.deleteObserver(this);
		mycollectlistmodel = null;
		super.onDestroy();
	}

	private void fresh_collect_coruselist() {
		// The merge and the view updates are posted through the activity's handler rather than run
		// on the notifying call.
		this.getHandler().post(new Runnable() {
			public void run() {
				course_Listview.setPullLoadEnable(true);
				course_Listview.stopRefresh();
				course_Listview.stopLoadMore();
				// Clears the list first when the pending request was a refresh; otherwise the new
				// page is appended.
				mycollectlistmodel.addcollect_courselist(course_resh);
				if (mycollectlistmodel.getcollectcourselist().size() == 0) {
					mycollectlistadapter.notifyDataSetChanged();
					// An empty result hides the list with INVISIBLE, which keeps its space in the
					// layout.
					course_Listview.setVisibility(View.INVISIBLE);
				} else {
					mycollectlistadapter.notifyDataSetChanged();
					course_Listview.setVisibility(View.VISIBLE);
					// The footer shows "more" while the server total exceeds the loaded count. For
					// example, a total of 25 with 20 loaded calls setMore.
					if (mycollectlistmodel.getCourselist_More()) {
						course_Listview.setMore();
					} else {
						course_Listview.setNomore();
					}
					// Only a refresh scrolls back to the top; load-more keeps the current scroll
					// position.
					if (course_resh == true) {
						course_Listview.setSelection(0);
					}
				}

			}
		});
	}

	@Override
	public void update(Observable observable, Object data) {
		Enum<JsonModel.JsonState> state = (Enum<JsonModel.JsonState>) data;
		this.cancelProgressDialog();
		// The refresh indicators are stopped here only for failure states. On SECCUSEE they are
		// stopped inside the posted merge.
		if (state != JsonModel.JsonState.SECCUSEE && state != JsonModel.JsonState.SECCUSEE_TWO) {
			course_Listview.stopRefresh();
			course_Listview.stopLoadMore();
		}
		if (state == JsonModel.JsonState.SECCUSEE) {
			fresh_collect_coruselist();
		} else if (state != JsonModel.JsonState.SECCUSEE_TWO) {
			if (state == JsonModel.JsonState.SECCUSEE_ERROR) {
				this.showToastLong(JsonModel.ErrorString);
			} else {
				this.showToastLong(R.string.TKN_connet_wrong);
			}
		}
	}

	@Override
	public void onRefresh() {
		// Pull-down restarts from offset 0 and replaces the list when the response arrives.
		course_resh = true;
		send_collcet_course(course_resh);
	}

	@Override
	public void onLoadMore() {
		// Requests the next page from the model's current offset and appends it when the response
		// arrives.
		course_resh = false;
		send_collcet_course(course_resh);
	}

}
