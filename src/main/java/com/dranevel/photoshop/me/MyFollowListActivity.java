/*
 * Shows the signed-in user's followed accounts in a pull-to-refresh list backed by the shared
 * MyFollowListModel singleton. onCreate registers as the model's observer, builds the list around
 * the model's own list instance and asks for the first page. The model later calls update with a
 * JsonState. On success, fresh_followlist posts a runnable that merges the received page into the
 * list and sets the more/no-more footer, and follow_resh decides whether that merge replaces or
 * appends.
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

/******************************************
 * 我的关注界面
 */
public class MyFollowListActivity extends HeadActivity implements XListView.IXListViewListener, Observer {
    private XListView myfollowListview;
    private MyFollowListAdapter myfollowlistadapter = null;
    private MyFollowListModel myfollowlistmodel;
    private ProgressBar progressbar;
    /**
     * True for a refresh (offset 0, list replaced) and false for load-more; fresh_followlist reads
     * it later, so it must be set before each request.
     */
    private boolean follow_resh = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfollowlistactivity);
		myfollowlistmodel = MyFollowListModel.getInstance();
		// Registered before the first request so that the reply's notification reaches update.
		myfollowlistmodel.addObserver(this);
		// initlayout must run before send_myfollow because it assigns progressbar, which
		// send_myfollow makes visible.
		initlayout();
		send_myfollow(follow_resh);
	}

    private void initlayout(){
    	initTobBar();
    	myfollowListview = (XListView) findViewById(R.id.myfollowListview);
    	// The adapter shares the model's list instance, so the model's in-place clear and append
    	// are what the list displays.
    	myfollowlistadapter = new MyFollowListAdapter(myfollowListview, MyFollowListActivity.this, myfollowlistmodel.getfollowlist());
    	myfollowListview.setAdapter(myfollowlistadapter);
		myfollowListview.setXListViewListener(this);
		// Load-more stays off until the first successful merge in fresh_followlist turns it on.
		myfollowListview.setPullLoadEnable(false);
		myfollowListview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(MyFollowListActivity.this, TaActivity.class);
				// Click positions run one ahead of list indexes: position 1 opens the element at
				// index 0.
				intent.putExtra("uid", myfollowlistmodel.getfollowlist().get(position-1).getUid());
				startActivity(intent);
			}
		});
    }
    
    private void initTobBar(){
    	Init(getString(R.string.follow_string), true);
		button_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
    }
    
    private void send_myfollow(boolean resh){
    	progressbar.setVisibility(View.VISIBLE);
    	myfollowlistmodel.send_myfollow(resh);
    }
    
    public void onResume()
    {
		myfollowlistmodel.resumeObserver(this);
		super.onResume();
    }
    
    public void onPause()
    {
   	    myfollowlistmodel.pauseObserver(this);
        super.onPause();       
    }
    
    public void onStop()
    {
        super.onStop();
        myfollowlistmodel.deleteObserver(this);
    }
    
    public void onDestroy()
    {
    	myfollowlistmodel.deleteObserver(this);
    	myfollowlistmodel =null;
    	super.onDestroy();
    }
    
    private void fresh_followlist(){
    	getHandler().post(new Runnable()  
    	{  
    		public void run(){  			
    			myfollowListview.setPullLoadEnable(true);
    			myfollowListview.stopRefresh();
    			myfollowListview.stopLoadMore();
    			// The pending page enters the shared list only here; when follow_resh is true the
    			// list is cleared first.
    			myfollowlistmodel.addfollowlist(follow_resh);
    			myfollowlistadapter.notifyDataSetChanged();
				myfollowListview.setVisibility(View.VISIBLE);
				// With Total 25 and 20 rows loaded the footer offers more; at 25 rows it shows no
				// more.
				if (myfollowlistmodel.getFollowlist_More())
						myfollowListview.setMore();
				else
						myfollowListview.setNomore();
				if(follow_resh){
					myfollowListview.setSelection(0);
				}
    		}
    	});
    }

	@Override
	public void update(Observable observable, Object data) {
		Enum<JsonModel.JsonState> e = (Enum<JsonModel.JsonState>) data;
        cancelProgressDialog();
        progressbar.setVisibility(View.GONE);
        // On success the indicators are stopped inside the posted runnable instead; every other
        // state stops them here.
        if (e != JsonModel.JsonState.SECCUSEE) {
            myfollowListview.stopRefresh();
            myfollowListview.stopLoadMore();
        }
        if(e == JsonModel.JsonState.SECCUSEE){
        	fresh_followlist();
        }
        else if (e == JsonModel.JsonState.SECCUSEE_ERROR){
        	showToastLong(JsonModel.ErrorString);
        }
        else{
        	// Any other state, such as ERROR or ERROR_NO_CONNECT from the model, shows the generic
        	// connection message.
        	showToastLong(R.string.TKN_connet_wrong);
        }
	}

    @Override
    public void onRefresh() {
    	follow_resh = true;
    	send_myfollow(follow_resh);
    }

	@Override
	public void onLoadMore() {
		follow_resh = false;
		send_myfollow(follow_resh);
	}
}
