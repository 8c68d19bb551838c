/*
 * Shows the skin-care course list, loaded page by page from the shared CourseSkinListModel
 * singleton, which this activity observes. The first load goes through send_hufu_coursetwo, which
 * also shows the progress bar. Pull-to-refresh and load-more use send_hufu_course, which only
 * sends the request. The model answers through update with a JsonModel.JsonState, and on success
 * fresh_hufulist applies the page on the activity's handler and redraws the adapter. A back-to-top
 * button follows the scroll listeners, the head's back button finishes the activity, and tapping a
 * row opens CourseDetailsActivity.
 */
package com.dranevel.photoshop.course;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.listview.XListView;
import com.dranevel.photoshop.main.HeadActivity;
import com.dranevel.photoshop.util.ScreenUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * 护肤教程列表
 */
public class CourseSkinListActivity extends HeadActivity implements XListView.IXListViewListener, Observer {
    private XListView hufuListview;
    private ProgressBar progressbar;
    private CourseSkinListAdapter coursehufuListviewadapter = null;
    private Button hufutop_btn;
    /**
     * Course type sent with every request; nothing in this class changes it from "ALL".
     */
    private String choosetype = "ALL";

    private CourseSkinListModel courselistmodel;
    /**
     * Set before each request and read when the response is applied in fresh_hufulist: it is
     * passed to addhufulist and, when true, the list returns to row 0.
     */
    private boolean resh = true;            //是否是下拉刷新
    private boolean hufuscrollFlg = false;//标记是否滚动
    /**
     * First visible row recorded by the previous onScroll during a drag, used to tell the scroll
     * direction.
     */
    private int hufulastVisibleItemPosition = 0;
    private boolean hufutop = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coursehufulistactivity);
        courselistmodel = CourseSkinListModel.getInstance();
        // Registered before the first request in onCreate so the matching update reaches this
        // activity.
        courselistmodel.addObserver(this);

        initlayout();
        send_hufu_coursetwo(choosetype, resh);
    }

    private void initlayout() {
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        initTobBar();

        hufutop_btn = (Button) findViewById(R.id.hufutop_btn);
        hufuListview = (XListView) findViewById(R.id.hufuListview);

        hufuListview.setCacheColorHint(Color.TRANSPARENT);
        // fresh_hufulist never hands this adapter a new list; it only calls notifyDataSetChanged
        // after the model has changed.
        coursehufuListviewadapter = new CourseSkinListAdapter(hufuListview, this, courselistmodel.gethufulist());
        hufutop_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                sethufuListviewPos();
            }
        });
        hufuListview.setAdapter(coursehufuListviewadapter);
        hufuListview.setXListViewListener(this);
        // Load-more stays off until the first successful response is applied in
        // fresh_hufulist.
        hufuListview.setPullLoadEnable(false);

        hufuListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        hufuscrollFlg = true;
                        break;
                    // When the list comes to rest, the last row visible shows the button and row 0
                    // visible hides it; row 0 is checked second, so if both ends fit on screen the
                    // button stays hidden.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        hufuscrollFlg = false;
                        if (hufuListview.getLastVisiblePosition() == hufuListview.getCount() - 1) {
                            hufutop_btn.setVisibility(View.VISIBLE);
                            hufutop = true;
                        }
                        if (hufuListview.getFirstVisiblePosition() == 0) {
                            hufutop_btn.setVisibility(View.GONE);
                            hufutop = false;
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        hufuscrollFlg = false;
                        break;
                }
            }

            public void onScroll(AbsListView view, int firstVisiableItem, int visibleItemCount, int totalItemCount) {
                // Direction is compared only during a finger drag, while ScreenUtil reports the
                // list bottom at or below the screen height. For example, first row 2 then 5 shows
                // the button, 5 then 2 hides it, and equal values change nothing.
                if (hufuscrollFlg) {
                    if (ScreenUtil
                            .getScreenViewBottomHeight(hufuListview) >= ScreenUtil
                            .getScreenHeight(CourseSkinListActivity.this)) {
                        if (firstVisiableItem > hufulastVisibleItemPosition) {
                            hufutop_btn.setVisibility(View.VISIBLE);
                            hufutop = true;
                        } else if (firstVisiableItem < hufulastVisibleItemPosition) {
                            hufutop_btn.setVisibility(View.GONE);
                            hufutop = false;
                        }
                        hufulastVisibleItemPosition = firstVisiableItem;
                    }
                }
            }
        });

        hufuListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not a course and is ignored; positions are shifted by one into the
                // model list, so position 1 opens the course at index 0.
                if (position != 0) {
                    Intent intent = new Intent(CourseSkinListActivity.this, CourseDetailsActivity.class);
                    intent.putExtra("Courseid", courselistmodel.gethufulist()
                            .get(position - 1).getCourseid());
                    intent.putExtra("Date", courselistmodel.gethufulist()
                            .get(position - 1).getDate());
                    intent.putExtra("ShowImageHttp", courselistmodel.gethufulist()
                            .get(position - 1).getImg());
                    startActivity(intent);
                }
            }
        });
    }

    private void initTobBar() {
        Init(getString(R.string.home_hf), true);
        // Unlike the salon list, this screen keeps the back button and makes it close the
        // activity.
        button_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CourseSkinListActivity.this.finish();
            }
        });
    }

    /**
     * Used for the first load; shows the progress bar that update hides.
     */
    private void send_hufu_coursetwo(String type, boolean resh) {
        progressbar.setVisibility(View.VISIBLE);
        courselistmodel.send_hufu_course(type, resh);
    }

    /**
     * Used for pull-to-refresh and load-more; it does not show the progress bar.
     */
    private void send_hufu_course(String type, boolean resh) {
        courselistmodel.send_hufu_course(type, resh);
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

    private void fresh_hufulist() {
        // The whole list update runs in one runnable on the activity's handler: pull states reset,
        // the model applies the page, and the adapter is notified.
        getHandler().post(new Runnable() {
            public void run() {
                hufuListview.setPullLoadEnable(true);
                hufuListview.stopRefresh();
                hufuListview.stopLoadMore();
                courselistmodel.addhufulist(resh);
                // An empty result still notifies the adapter so stale rows are dropped, and the
                // footer shows no more pages.
                if (courselistmodel.gethufulist().size() == 0) {
                    coursehufuListviewadapter.notifyDataSetChanged();
                    hufuListview.setNomore();
                } else {
                    coursehufuListviewadapter.notifyDataSetChanged();
                    hufuListview.setVisibility(View.VISIBLE);
                    // getHuFu_More decides whether the footer offers loading another page.
                    if (courselistmodel.getHuFu_More()) {
                        hufuListview.setMore();
                    } else {
                        hufuListview.setNomore();
                    }
                    if (resh) {
                        hufuListview.setSelection(0);
                    }
                }
            }
        });
    }

    private void sethufuListviewPos() {
        getHandler().post(new Runnable() {
            public void run() {
                hufutop_btn.setVisibility(View.GONE);
                // Setting the same adapter again rebuilds the rows before the jump to row 0.
                hufuListview.setAdapter(coursehufuListviewadapter);
                hufuListview.setSelection(0);
            }
        });

    }

    @Override
    public void update(Observable observable, Object data) {
        // Non-enum data throws ClassCastException here; null passes the cast and ends in the
        // connection-error toast.
        Enum<JsonModel.JsonState> e = (Enum<JsonModel.JsonState>) data;
        cancelProgressDialog();
        progressbar.setVisibility(View.GONE);
        // Failures stop the pull indicators here; on success fresh_hufulist stops them in its
        // posted runnable.
        if (e != JsonModel.JsonState.SECCUSEE) {
            hufuListview.stopRefresh();
            hufuListview.stopLoadMore();
        }
        if (e == JsonModel.JsonState.SECCUSEE) {
            fresh_hufulist();
        } else if (e == JsonModel.JsonState.SECCUSEE_ERROR) {
            showToastLong(JsonModel.ErrorString);
        } else {
            showToastLong(R.string.TKN_connet_wrong);
        }
    }

    @Override
    public void onRefresh() {
        // The flag must be set before sending, because fresh_hufulist reads it again when the
        // response is applied.
        resh = true;
        send_hufu_course(choosetype, resh);
    }

    @Override
    public void onLoadMore() {
        // false marks this response as a further page, so fresh_hufulist keeps the current scroll
        // position.
        resh = false;
        send_hufu_course(choosetype, resh);
    }
}
