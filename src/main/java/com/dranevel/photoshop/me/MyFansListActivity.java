/*
 * Lists the user's followers with pull-to-refresh and load-more, reading rows from the
 * MyFansListModel singleton. Each request first shows the progress bar, then asks the model for a
 * page at its current offset; update hides the bar and on SECCUSEE posts a task that merges the
 * page into the shared list and sets the footer. Tapping a row opens TaActivity with that
 * follower's uid. fans_resh records whether the pending request is a refresh and is read again at
 * merge time.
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

import java.util.Observable;
import java.util.Observer;

public class MyFansListActivity extends HeadActivity implements 
XListView.IXListViewListener,Observer{

	private MyFansListAdapter myfanslistadapter = null; 
	private MyFansListModel myfanslistmodel;
	private XListView myfansListview;
	private ProgressBar progressbar;
	private boolean fans_resh = true;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the myfollowlistactivity layout, hence the myfollowListview id below.
		this.setContentView(R.layout.myfollowlistactivity);
		
		myfanslistmodel = MyFansListModel.getInstance();
		myfanslistmodel.addObserver(this);
		
		initlayout();
		send_myfans(fans_resh);
	}
	
	private void initlayout()
	{
		initTobBar();
		myfansListview = (XListView)findViewById(R.id.myfollowListview);
		
		// The adapter holds the model's list itself, so notifyDataSetChanged after addfanslist
		// shows the new rows.
		myfanslistadapter = new MyFansListAdapter(myfansListview, this,myfanslistmodel.getfanslist());
		myfansListview.setAdapter(myfanslistadapter);
		
		myfansListview.setXListViewListener(this);
		// Load-more stays off until the first successful reply enables it.
		myfansListview.setPullLoadEnable(false);
		myfansListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MyFansListActivity.this,TaActivity.class);
				// position is shifted by one for the list header
				intent.putExtra("uid", myfanslistmodel.getfanslist().get(position-1).getUid());
				MyFansListActivity.this.startActivity(intent);
			}
		});
	}
	private void initTobBar()
	{
		Init(getString(R.string.fenshi_string), true);
		button_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// progressbar is found here, so initTobBar must run before send_myfans makes it visible;
		// onCreate keeps that order.
		progressbar = (ProgressBar)findViewById(R.id.progressbar);
	}
	
	private void send_myfans(boolean resh)
	{
		// Shown before every request and hidden by update on any reply.
		progressbar.setVisibility(View.VISIBLE);
		myfanslistmodel.send_myfans(resh);
	}
	
	
	//=================================================================================================
	public void onResume() {
		myfanslistmodel.resumeObserver(this);
		super.onResume();
	}
	
	public void onPause() {
		myfanslistmodel.pauseObserver(this);
		super.onPause();
	}
	
	public void onStop() {
		super.onStop();
		myfanslistmodel.deleteObserver(this);
	}
	
	public void onDestroy() {
		myfanslistmodel.deleteObserver(this);
		myfanslistmodel = null;
		
		super.onDestroy();
	}
	
	public void update(Observable staleModel, Object data) {
		@SuppressWarnings("unchecked")
		final Enum<JsonModel.JsonState> state = (Enum<JsonModel.JsonState>)data;
		cancelProgressDialog();
		progressbar.setVisibility(View.GONE);
		// Failure states stop the indicators here; SECCUSEE stops them in fresh_fanslist.
		if (state != JsonModel.JsonState.SECCUSEE) {
			myfansListview.stopRefresh();
			myfansListview.stopLoadMore();
		}
		if(state == JsonModel.JsonState.SECCUSEE){
			fresh_fanslist();
		}
		else if(state == JsonModel.JsonState.SECCUSEE_ERROR)
		{
			// Only SECCUSEE_ERROR shows the server message; every other non-success state shows
			// the generic connection string.
			showToastLong(JsonModel.ErrorString);
		}
		else{
			showToastLong(R.string.TKN_connet_wrong);
		}
	}	
	
	private void fresh_fanslist()
	{
		// Posted through the activity's handler so the merge and notifyDataSetChanged run together
		// on the handler's thread.
		getHandler().post(new Runnable(){
			@Override
			public void run() {
				myfansListview.setPullLoadEnable(true);
				myfansListview.stopRefresh();
				myfansListview.stopLoadMore();
				// Clears the list first on a refresh, otherwise appends the page.
				myfanslistmodel.addfanslist(fans_resh);
				myfanslistadapter.notifyDataSetChanged();
				// The list is shown even when it is empty.
				myfansListview.setVisibility(View.VISIBLE);
				// Compares the followers total with the loaded count.
				if(myfanslistmodel.getFanslist_More()){
					myfansListview.setMore();
				}else{
					myfansListview.setNomore();
				}
				
				// Only a refresh scrolls back to the top.
				if(fans_resh)
					myfansListview.setSelection(0);
			}
		});
	}

	@Override
	public void onRefresh() {
		// Set before sending so the reply replaces the list from offset 0.
		fans_resh = true;
		send_myfans(fans_resh);

	}

	@Override
	public void onLoadMore() {
		
		// Set before sending so the reply is appended at the current offset.
		fans_resh = false;
		send_myfans(fans_resh);
	}
	
	
}
