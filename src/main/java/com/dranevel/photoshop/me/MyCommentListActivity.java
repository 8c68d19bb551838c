/*
 * Shows the signed-in user's comments in a pull-to-refresh list backed by the shared
 * MyCommentListModel. onCreate registers as the model's observer, binds the adapter to the model's
 * own list, and asks for the first page; refresh and load-more repeat that request with
 * course_resh set to true or false. The model answers through update, which on SECCUSEE posts a
 * task that merges the fetched page into the list and sets the footer state. course_resh is read
 * again when the page is merged, so it must still hold the value used for the request.
 */
package com.dranevel.photoshop.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.listview.XListView;
import com.dranevel.photoshop.main.HeadActivity;

import java.util.Observable;
import java.util.Observer;

public class MyCommentListActivity extends HeadActivity implements 
XListView.IXListViewListener,Observer{

	
	private MyCommentListCourseAdapter mycommentlistcourseadapter; 
	private MyCommentListModel mycommentlistmodel;
	private XListView course_Listview;
	private ProgressBar progressbar;
	
	/**
	 * True means the pending request restarts from the first entry and replaces the list; false
	 * means it appends the next page.
	 */
	private boolean course_resh = true;
	boolean run = false;
	
	ImageView top_select;
	
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mycommentlistactivity);
		
		// The model is a process-wide singleton, so its list and paging offset outlive this
		// activity.
		mycommentlistmodel = MyCommentListModel.getInstance();
		mycommentlistmodel.addObserver(this);
		
		initlayout();
		send_comment_course(course_resh);
	}
	
	private void initlayout()
	{
		initTobBar();
		course_Listview = (XListView)findViewById(R.id.course_Listview);
		progressbar = (ProgressBar)findViewById(R.id.progressbar);
		
		// The adapter holds the model's list instance itself, so notifyDataSetChanged after
		// addcommentlist is enough to show new rows.
		mycommentlistcourseadapter = new MyCommentListCourseAdapter(course_Listview,this,mycommentlistmodel.getcommentlist());
		course_Listview.setAdapter(mycommentlistcourseadapter);
		
		course_Listview.setXListViewListener(this);
		// Load-more stays off until the first successful reply turns it on in fresh_commentlist.
		course_Listview.setPullLoadEnable(false);
	}
	
	private void initTobBar()
	{
		Init("我的评论", true);
		button_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	//=============================================send============================================
	private void send_comment_course(boolean resh)
	{
		mycommentlistmodel.send_comment_course(resh);
	}
	
	//=================================================================================================
	public void onResume() {
		mycommentlistmodel.resumeObserver(this);
		super.onResume();
	}
	
	public void onPause() {
		// Notifications that come while paused are handed over in onResume.
		mycommentlistmodel.pauseObserver(this);
		super.onPause();
	}
	
	public void onStop() {
		super.onStop();
		mycommentlistmodel.deleteObserver(this);
	}
	
	public void onDestroy() {
		mycommentlistmodel.deleteObserver(this);
		mycommentlistmodel = null;
		
		super.onDestroy();
	}
	
	/**
	 * data carries a JsonModel.JsonState; every state hides the progress bar. Failure states stop
	 * the list's refresh and load-more indicators here, while SECCUSEE stops them inside
	 * fresh_commentlist.
	 */
	public void update(Observable staleModel, Object data) {
		@SuppressWarnings("unchecked")
		final Enum<JsonModel.JsonState> state = (Enum<JsonModel.JsonState>)data;
		cancelProgressDialog();
		progressbar.setVisibility(View.GONE);
		if (state != JsonModel.JsonState.SECCUSEE && state != JsonModel.JsonState.SECCUSEE_TWO) {
			course_Listview.stopRefresh();
			course_Listview.stopLoadMore();
		}
		if(state == JsonModel.JsonState.SECCUSEE){
			fresh_commentlist();
		}
		else if(state == JsonModel.JsonState.SECCUSEE_TWO)
		{
			// nothing to do for this state
		}
		else if(state == JsonModel.JsonState.SECCUSEE_ERROR)
		{
			showToastLong(JsonModel.ErrorString);
		}
		else if(state == JsonModel.JsonState.SECCUSEE_ERROR_TWO)
		{
			showToastLong(JsonModel.ErrorString);
		}
		else{
			showToastLong(R.string.TKN_connet_wrong);
		}
	}	
	
	private void fresh_commentlist()
	{
		// Posted through the activity's handler so the list change and notifyDataSetChanged run
		// together on the handler's thread.
		getHandler().post(new Runnable(){
			@Override
			public void run() {
				course_Listview.setPullLoadEnable(true);
				course_Listview.stopRefresh();
				course_Listview.stopLoadMore();
				// With course_resh true the list is cleared before the page is added; with false
				// the rows go after the existing ones.
				mycommentlistmodel.addcommentlist(course_resh);
				// With no comments the list view is made INVISIBLE, which keeps its layout space
				// but shows nothing.
				if(mycommentlistmodel.getcommentlist().size()==0)
				{
					mycommentlistcourseadapter.notifyDataSetChanged();
					course_Listview.setVisibility(View.INVISIBLE);
				}
				else
				{
					mycommentlistcourseadapter.notifyDataSetChanged();
					course_Listview.setVisibility(View.VISIBLE);
					// setMore while the server's Total exceeds the rows held, e.g. Total 25 with
					// 20 loaded; setNomore once they are equal.
					if(mycommentlistmodel.getCommentlist_More()){
						course_Listview.setMore();
					}else{
						course_Listview.setNomore();
					}
					// Only a refresh jumps back to the top; after load-more the user stays where
					// they scrolled.
					if(course_resh)
						course_Listview.setSelection(0);
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// Set before sending so the merge after the reply clears the list and the model restarts
		// at offset 0.
		course_resh = true;
		send_comment_course(course_resh);

	}

	@Override
	public void onLoadMore() {
		
		// Set before sending so the reply is appended at the model's current offset.
		course_resh = false;
		send_comment_course(course_resh);
	}
	
	
}
