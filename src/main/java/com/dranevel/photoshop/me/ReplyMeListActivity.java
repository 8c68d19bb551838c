/*
 * Shows the replies addressed to the current user in a pull-to-refresh list backed by the shared
 * ReplyMeListModel singleton. onCreate registers this screen as an observer of the model and
 * requests the first page. The model's network callback then calls update with a JsonState. On
 * success, fresh_replylist merges the stored page into the model's list and redraws the view.
 * Pull-down sets resh to true so the list starts again from the first page, and pull-up sets it to
 * false so the next page is appended.
 */
package com.dranevel.photoshop.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.listview.XListView;
import com.dranevel.photoshop.main.HeadActivity;
import com.dranevel.photoshop.show.ShowPictureDetailsActivity;

import java.util.Observable;
import java.util.Observer;

public class ReplyMeListActivity extends HeadActivity implements XListView.IXListViewListener, Observer{

	private ReplyMeListModel replymeListModel;
	private XListView reply_Listview;
	private ReplyMeListAdapter replyMeListAdapter = null;
	private ProgressBar progressbar;
	/**
	 * True means the next page replaces the list and false means it is appended. fresh_replylist
	 * reads this field instead of taking a parameter, so it always reflects the last request sent.
	 */
	private boolean resh = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replymelistactivity);
		replymeListModel = ReplyMeListModel.getInstance();
		replymeListModel.addObserver(this);
		initlayout();
		send_replylist(resh);
	}
	
	private void initlayout(){
		initTobBar();
		reply_Listview = (XListView)findViewById(R.id.reply_Listview);
		progressbar = (ProgressBar)findViewById(R.id.progressbar);
		// The adapter is given the model's own list object, so whatever addreplylist merges is
		// what the view shows after notifyDataSetChanged.
		replyMeListAdapter = new ReplyMeListAdapter(reply_Listview, this, replymeListModel.getReplylist());
		reply_Listview.setAdapter(replyMeListAdapter);
		reply_Listview.setXListViewListener(this);
		reply_Listview.setPullLoadEnable(true);
		reply_Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ReplyMeListActivity.this,ShowPictureDetailsActivity.class);
				// List positions here are one ahead of the model's index. For example, tapping the
				// first reply gives position 1 and reads entry 0.
				intent.putExtra("Showid", replymeListModel.getReplylist().get(position-1).getReplyShowData().getShowid());
				startActivity(intent);
			}
		});
	}
	
	private void initTobBar(){
		Init(getString(R.string.reply_me), true);
		button_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	private void send_replylist(boolean resh){
		replymeListModel.send_replylist(resh);
	}
	
	@Override
	public void onResume() {
		replymeListModel.resumeObserver(this);
		super.onResume();
	}
	
	@Override
	public void onPause() {
		// An update that arrives while paused is handed over in onResume.
		replymeListModel.pauseObserver(this);
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		replymeListModel.deleteObserver(this);
	}

	@Override
	public void onDestroy() {
		replymeListModel.deleteObserver(this);
		replymeListModel = null;
		super.onDestroy();
	}
	
	private void fresh_replylist(){
		// Posted to the activity's handler, so the list merge and the view changes run there and
		// not on whatever thread called update.
		getHandler().post(new Runnable(){

			@Override
			public void run() {
				reply_Listview.setPullLoadEnable(true);
				reply_Listview.stopRefresh();
				reply_Listview.stopLoadMore();
				// The merge must happen before notifyDataSetChanged. If the result is empty, the
				// list view is hidden instead of being shown with no rows.
				replymeListModel.addreplylist(resh);
				if(replymeListModel.getReplylist().size() == 0){
					replyMeListAdapter.notifyDataSetChanged();
					reply_Listview.setVisibility(View.INVISIBLE);
				}else{
					replyMeListAdapter.notifyDataSetChanged();
					reply_Listview.setVisibility(View.VISIBLE);
					// More pages remain while the server's Total is larger than the number of
					// items held. For example, Total 25 with 20 loaded shows the load-more footer.
					if(replymeListModel.getReplylist_More()){
						reply_Listview.setMore();
					}else{
						reply_Listview.setNomore();
					}
				}
			}
		});
	}
	
	@Override
	public void update(Observable observable, Object data) {
		Enum<JsonModel.JsonState> e = (Enum<JsonModel.JsonState>) data;
		cancelProgressDialog();
		progressbar.setVisibility(View.GONE);
		// Every non-success state stops the refresh and load-more indicators here. On success,
		// fresh_replylist stops them after the merge.
		if (e != JsonModel.JsonState.SECCUSEE) {
			reply_Listview.stopRefresh();
			reply_Listview.stopLoadMore();
		}
		if (e == JsonModel.JsonState.SECCUSEE) {
			fresh_replylist();
		}else if(e == JsonModel.JsonState.SECCUSEE_ERROR){
			showToastLong(JsonModel.ErrorString);
		}else if(e == JsonModel.JsonState.SECCUSEE_ERROR_TWO){
			showToastLong(JsonModel.ErrorString);
		}else{
			showToastLong(R.string.TKN_connet_wrong);
		}
	}

	@Override
	public void onRefresh() {
		resh = true;
		send_replylist(resh);
	}

	@Override
	public void onLoadMore() {
		resh = false;
		send_replylist(resh);
	}

}
