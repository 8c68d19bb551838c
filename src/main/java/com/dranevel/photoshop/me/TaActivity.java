/*
 * Shows another user's profile header above a waterfall list of their shows, with a follow button
 * and a back-to-top button. onCreate registers with the TaActivityModel singleton and requests the
 * first page for the uid passed in the intent. update then receives a JsonState: it merges a page
 * on SECCUSEE, switches the follow button on SECCUSEE_SEVEN, and shows a toast for errors. The
 * header is filled only from the first page that arrives successfully. Act holds the next follow
 * action to send and is kept in step with the follow state by freshhead and freshfollow.
 */
package com.dranevel.photoshop.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.dranevel.photoshop.R;
import com.dranevel.photoshop.circleimageview.CircleImageView;
import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.data.UserData;
import com.dranevel.photoshop.main.HeadActivity;
import com.dranevel.photoshop.show.ShowPictureDetailsActivity;
import com.dranevel.photoshop.util.ScreenUtil;
import com.dranevel.photoshop.waterlistview.XWaterListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Observable;
import java.util.Observer;

public class TaActivity extends HeadActivity implements
		XWaterListView.IXWaterListViewListener, Observer {

	private RelativeLayout listHead;
	private CircleImageView imageview_head;
	private TextView textview_name;
	private TextView textview_des;
	private ImageView followed_imageview;
	private Button meifatop_btn;
	private XWaterListView tashowListview;
	private TaShowListAdapter tashowlistadapter;
	private ProgressBar progressbar;
	private TaActivityModel tamodel;
	/**
	 * True when the last request replaces the list and false when it appends. fresh_showlist reads
	 * this field when the reply arrives.
	 */
	private boolean show_resh = true;
	/**
	 * Stays true until the first successful page is merged, which is the only time freshhead runs.
	 */
	private boolean isfirst = true;
	private String ViewUid = "";
	/**
	 * The action the follow button sends: "follow" while not following and "cancel" while
	 * following.
	 */
	private String Act = "follow";
	private boolean Followed = false;
	/**
	 * True only during touch scrolling. onScroll changes the top button only in that state, so
	 * flings and programmatic jumps leave it alone.
	 */
	private boolean meifascrollFlag = false;
	/**
	 * The first visible item at the last button change, compared against the new value to tell
	 * scrolling down from scrolling up.
	 */
	private int meifalastVisibleItemPosition = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taactivity);
		tamodel = TaActivityModel.getInstance();
		tamodel.addObserver(this);
		initlayout();
		// ViewUid is set after initlayout. The follow listener reads the field at click time, so
		// it still sends the value read here.
		ViewUid = getIntent().getStringExtra("uid");
		send_tashow(show_resh, ViewUid);
	}

	private void initTobBar() {
		Init(getString(R.string.main_ta), true);
		button_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void initlayout() {
		initTobBar();
		listHead = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.taactivity_head, null);
		imageview_head = (CircleImageView) listHead
				.findViewById(R.id.imageview_head);
		textview_name = (TextView) listHead.findViewById(R.id.textview_name);
		textview_des = (TextView) listHead.findViewById(R.id.textview_des);
		followed_imageview = (ImageView) listHead
				.findViewById(R.id.followed_imageview);
		tashowListview = (XWaterListView) findViewById(R.id.tashowListview);
		tashowListview.addHeaderView(listHead);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		meifatop_btn = (Button) findViewById(R.id.meifatop_btn);
		meifatop_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setMeiFaListViewPos();
			}
		});
		tashowlistadapter = new TaShowListAdapter(tashowListview, this,
				tamodel.getMyshowlist());
		tashowListview.setAdapter(tashowlistadapter);
		tashowListview.setXListViewListener(this);
		// Load-more stays off until the first page arrives, and fresh_showlist turns it on.
		tashowListview.setPullLoadEnable(false);
		tashowListview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 and 1 are not shows. The first show, at position 2, reads model
				// entry 0.
				if (position > 1) {
					Intent intent = new Intent(TaActivity.this,
							ShowPictureDetailsActivity.class);
					intent.putExtra("Showid",
							tamodel.getMyshowlist().get(position - 2)
									.getShowid());
					startActivity(intent);
				}
			}
		});
		tashowListview.setOnScrollListener(new PLA_AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当停止滚动时
				case SCROLL_STATE_IDLE:
					meifascrollFlag = false;
					// When scrolling stops at the last item the button is shown, and at the first
					// item it is hidden. If both hold, as with a list that fits the screen, the
					// second check wins and the button stays hidden.
					if (tashowListview.getLastVisiblePosition() == tashowListview
							.getCount() - 1) {
						meifatop_btn.setVisibility(View.VISIBLE);
					}
					if (tashowListview.getFirstVisiblePosition() == 0) {
						meifatop_btn.setVisibility(View.GONE);
					}
					break;
				// 滚动时
				case SCROLL_STATE_TOUCH_SCROLL:
					meifascrollFlag = true;
					break;
				// 是当用户由于之前划动屏幕并抬起手指，
				// 屏幕产生惯性滑动时
				case SCROLL_STATE_FLING:
					meifascrollFlag = false;
					break;
				}
			}

			@Override
			public void onScroll(PLA_AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (meifascrollFlag) {
					// Only acts when ScreenUtil's measure of the list reaches the screen height.
					// For example, the first visible item moving from 3 to 5 shows the button and
					// moving back to 3 hides it. An unchanged value returns without storing
					// anything.
					if (ScreenUtil.getScreenViewBottomHeight(tashowListview) >= ScreenUtil
							.getScreenHeight(TaActivity.this)) {
						if (firstVisibleItem > meifalastVisibleItemPosition) {
							meifatop_btn.setVisibility(View.VISIBLE);
						} else if (firstVisibleItem < meifalastVisibleItemPosition) {
							meifatop_btn.setVisibility(View.GONE);
						} else {
							return;
						}
						meifalastVisibleItemPosition = firstVisibleItem;
					}
				}
			}
		});
		followed_imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				send_Followed(ViewUid, Act);
			}
		});
	}

	private void send_tashow(boolean resh, String ToUid) {
		progressbar.setVisibility(View.VISIBLE);
		tamodel.send_tashow(resh, ToUid);
	}

	private void send_Followed(String ToUid, String act) {
		tamodel.send_Followed(ToUid, act);
	}

	@Override
	public void onResume() {
		// java.util.Observable ignores an observer that is already registered, so onCreate
		// followed by onResume registers this screen once. It is removed in onPause, so a reply
		// that arrives while paused does not reach this screen.
		tamodel.addObserver(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		tamodel.deleteObserver(this);
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		tamodel.deleteObserver(this);
	}

	@Override
	public void onDestroy() {
		tamodel.deleteObserver(this);
		tamodel = null;
		super.onDestroy();
	}

	private void setMeiFaListViewPos() {
		getHandler().post(new Runnable() {

			@Override
			public void run() {
				meifatop_btn.setVisibility(View.GONE);
				// Setting the adapter again before setSelection(0) sends the list back to its top
				// row.
				tashowListview.setAdapter(tashowlistadapter);
				tashowListview.setSelection(0);
			}
		});
	}

	private void fresh_showlist() {
		getHandler().post(new Runnable() {

			@Override
			public void run() {
				tashowListview.setPullLoadEnable(true);
				tashowListview.stopRefresh();
				tashowListview.stopLoadMore();
				// The merge runs first, so freshhead and the more check below read the updated
				// model.
				tamodel.addMyShowList(show_resh, isfirst);
				if (isfirst) {
					freshhead();
				}
				isfirst = false;
				tashowlistadapter.notifyDataSetChanged();
				tashowListview.setVisibility(View.VISIBLE);
				if (tamodel.getMyShowList_More()) {
					tashowListview.setMore();
				} else {
					tashowListview.setNomore();
				}
				// After a refresh the list jumps to the top. After load-more the scroll position
				// is kept.
				if (show_resh) {
					tashowListview.setSelection(0);
				}
			}
		});
	}

	private void freshhead() {
		textview_des.setText(tamodel.getTaData().getDes());
		textview_name.setText(tamodel.getTaData().getNickname());
		ImageLoader.getInstance().displayImage(
				tamodel.getTaData().getHeadimg(), imageview_head);
		// On the user's own profile the follow button is hidden, but Act is still set below.
		if (tamodel.getTaData().getUid().equals(UserData.getInstance().getUid())) {
			followed_imageview.setVisibility(View.GONE);
		} else {
			if (tamodel.getTaData().getFollowed()) {
				followed_imageview
						.setBackgroundResource(R.drawable.has_followed);
			} else {
				followed_imageview.setBackgroundResource(R.drawable.follow_normal);
			}
		}
		Followed = tamodel.getTaData().getFollowed();
		if (Followed) {
			Act = "cancel";
		} else {
			Act = "follow";
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request code 1005 the header is redrawn from the signed-in user's UserData, not from
		// the model.
		if (requestCode == 1005) {
			textview_des.setText(UserData.getInstance().getDes());
			textview_name.setText(UserData.getInstance().getNickname());
			ImageLoader.getInstance().displayImage(
					UserData.getInstance().getHeadimg(), imageview_head);
		}
	}

	private void freshfollow() {
		// Reflects the follow state the model reports after a follow request. For example, after
		// "follow" succeeds the button shows as followed and Act becomes "cancel".
		if (tamodel.getFollow()) {
			followed_imageview.setBackgroundResource(R.drawable.has_followed);
			Act = "cancel";
		} else {
			followed_imageview.setBackgroundResource(R.drawable.follow_normal);
			Act = "follow";
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		Enum<JsonModel.JsonState> e = (Enum<JsonModel.JsonState>) data;
		cancelProgressDialog();
		progressbar.setVisibility(View.GONE);
		// A follow reply leaves the list indicators running. A page reply stops them later in
		// fresh_showlist.
		if (e != JsonModel.JsonState.SECCUSEE && e != JsonModel.JsonState.SECCUSEE_SEVEN) {
			tashowListview.stopRefresh();
			tashowListview.stopLoadMore();
		}
		if (e == JsonModel.JsonState.SECCUSEE) {
			fresh_showlist();
		} else if (e == JsonModel.JsonState.SECCUSEE_ERROR) {
			showToastLong(JsonModel.ErrorString);
		} else if (e == JsonModel.JsonState.SECCUSEE_SEVEN) {
			freshfollow();
		} else if (e == JsonModel.JsonState.SECCUSEE_ERROR_SEVEN) {
			showToastLong(JsonModel.ErrorString);
		} else {
			showToastLong(R.string.TKN_connet_wrong);
		}
	}

	@Override
	public void onRefresh() {
		show_resh = true;
		send_tashow(show_resh, ViewUid);
	}

	@Override
	public void onLoadMore() {
		show_resh = false;
		send_tashow(show_resh, ViewUid);
	}
}
