/*
 * Shows the user's own posted pictures in a pull-to-refresh waterfall list backed by the
 * MyShowListModel singleton. onCreate registers as observer, builds the list around the model's
 * list instance and requests the first page with the progress bar showing. Refresh and load-more
 * request without the progress bar. update reacts to the model's JsonState; on success
 * fresh_showlist posts a runnable that merges the page, hides the list when it is empty and sets
 * the more/no-more footer. onDestroy calls clean, so the next activity starts from a new model.
 */
package com.dranevel.photoshop.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.dranevel.photoshop.R;
import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.main.HeadActivity;
import com.dranevel.photoshop.show.ShowPictureDetailsActivity;
import com.dranevel.photoshop.waterlistview.XWaterListView;

import java.util.Observable;
import java.util.Observer;

/*******************
 * 我的秀图
 */
public class MyShowListActivity extends HeadActivity implements XWaterListView.IXWaterListViewListener, Observer {
    private XWaterListView myshowListview;
    private MyShowListAdapter myshowlistadapter;
    private MyShowListModel myshowlistmodel;
    private ProgressBar progressbar;
    /**
     * True for a refresh and false for load-more; fresh_showlist reads it to decide between
     * replacing and appending.
     */
    private boolean show_resh = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myshowlistactivity);
		myshowlistmodel = MyShowListModel.getInstance();
		myshowlistmodel.addObserver(this);
		initlayout();
		send_showtwo(show_resh);
	}
	
	private void initlayout(){
		initTobBar();
		// Assigned here, before send_showtwo in onCreate makes it visible.
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
    	myshowListview = (XWaterListView) findViewById(R.id.myshowListview);
    	myshowlistadapter = new MyShowListAdapter(myshowListview, MyShowListActivity.this, myshowlistmodel.getMyshowlist());
		myshowListview.setAdapter(myshowlistadapter);
		myshowListview.setXListViewListener(this);
		// Load-more is enabled only after the first successful merge.
		myshowListview.setPullLoadEnable(false);
		myshowListview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(MyShowListActivity.this, ShowPictureDetailsActivity.class);
				// Position 1 maps to list index 0, so the click position is reduced by one.
				intent.putExtra("Showid", myshowlistmodel.getMyshowlist().get(position-1).getShowid());
				startActivity(intent);
			}
		});
	}
	
	//返回按钮
    private void initTobBar() {
    	Init(getString(R.string.me_show), true);
		button_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
    
    /**
     * Used only for the first load; it shows the progress bar, which update hides again.
     */
    private void send_showtwo(boolean resh){
    	progressbar.setVisibility(View.VISIBLE);
    	myshowlistmodel.send_show(resh);
    }
    
    /**
     * Used by refresh and load-more, which leave the progress bar hidden.
     */
    private void send_show(boolean resh){
    	myshowlistmodel.send_show(resh);
    }
	
    /*****************
     * 注册监听者
     */
    public void onResume()
    {
		myshowlistmodel.resumeObserver(this);
		super.onResume();
    }
    
    /*****************
     * 销毁监听者
     */
    public void onPause()
    {
   	    myshowlistmodel.pauseObserver(this);
        super.onPause();       
    }
    
    public void onStop()
    {
        super.onStop();
        myshowlistmodel.deleteObserver(this);
    }
    
    public void onDestroy()
    {
    	myshowlistmodel.deleteObserver(this);
    	// clean clears this model's list and drops the singleton, so a later getInstance starts
    	// from an empty list at offset 0.
    	myshowlistmodel.clean();
    	myshowlistmodel =null;
    	super.onDestroy();
    }
    
    
    private void fresh_showlist(){
    	getHandler().post(new Runnable()  
    	{  
    		public void run(){  			
    			myshowListview.setPullLoadEnable(true);
    			myshowListview.stopRefresh();
    			myshowListview.stopLoadMore();
    			myshowlistmodel.addMyShowList(show_resh);
				// With zero rows the list is made invisible, and the footer and scroll position
				// are left untouched.
				if (myshowlistmodel.getMyshowlist().size() == 0) {
					myshowlistadapter.notifyDataSetChanged();
					myshowListview.setVisibility(View.INVISIBLE);
				} else {
					myshowlistadapter.notifyDataSetChanged();
					myshowListview.setVisibility(View.VISIBLE);
					if (myshowlistmodel.getMyShowList_More())
						myshowListview.setMore();
					else
						myshowListview.setNomore();
					if(show_resh){
						myshowListview.setSelection(0);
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
        // SECCUSEE_TWO is handled the same as SECCUSEE: both stop the indicators in the posted
        // runnable rather than here.
        if (e != JsonModel.JsonState.SECCUSEE && e != JsonModel.JsonState.SECCUSEE_TWO) {
            myshowListview.stopRefresh();
            myshowListview.stopLoadMore();
        }
        if(e == JsonModel.JsonState.SECCUSEE){
        	fresh_showlist();
        }else if(e == JsonModel.JsonState.SECCUSEE_TWO){
        	fresh_showlist();
        }
        else if (e == JsonModel.JsonState.SECCUSEE_ERROR){
        	showToastLong(JsonModel.ErrorString);
        }
        else{
        	showToastLong(R.string.TKN_connet_wrong);
        }
	}

    @Override
    public void onRefresh() {
    	show_resh = true;
    	send_show(show_resh);
    }

	@Override
	public void onLoadMore() {
    	show_resh = false;
		send_show(show_resh);
	}

}
