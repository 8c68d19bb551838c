/*
 * Shows a pull-to-refresh list of courses that is fetched page by page through the shared
 * CourseManicureListModel and drawn by CourseManicureListviewAdapter. onCreate registers the
 * activity as the model's observer and asks for the first page. onRefresh and onLoadMore set
 * Refresh_meijia and ask again. The model reports each outcome through update, which on success
 * posts fresh_meijialist to merge the page and redraw. Scroll callbacks show or hide a button that
 * jumps back to the top, and tapping a row opens course details with that row's id, date and
 * image.
 */
package com.dranevel.photoshop.course;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.data.CourseMeiJiaListData;
import com.dranevel.photoshop.listview.XListView;
import com.dranevel.photoshop.main.HeadActivity;
import com.dranevel.photoshop.util.ScreenUtil;

import java.util.Observable;
import java.util.Observer;

public class CourseManicureListActivity extends HeadActivity implements XListView.IXListViewListener,Observer{
	private XListView meijiaListview;
	private CourseManicureListviewAdapter coursemeijialistviewadapter=null;
	private LinearLayout	result_lauout;
	private ProgressBar progressbar;
	private CourseManicureListModel courselistmodel;
	/**
	 * Sent as the course type with every request; nothing in this class changes it.
	 */
	private String choosetype="ALL";
	private Button meijiatop_btn;
	/**
	 * True means the next successful page replaces the list and false means it is appended; it
	 * starts true so that the first load in onCreate replaces.
	 */
	private boolean Refresh_meijia=true;
	/**
	 * True only while a finger drags the list, so onScroll judges direction during touch scrolling
	 * and not during flings.
	 */
	private boolean meijiascrollFlag=false;
	/**
	 * First visible position from the previous direction change, which onScroll compares against
	 * to tell whether the list moved down or up.
	 */
	private int meijialastVisibleItemPosition=0;
	private boolean meijiatop=false;
	
	
	
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.coursemeijialistactivity);	
		
		courselistmodel=CourseManicureListModel.getInstance();
		// Registering before the request in onCreate ensures the reply's notification reaches this
		// activity.
		courselistmodel.addObserver(this);
		initlayout();
		// The bar stays up until update hides it, which happens on success and on failure alike.
		progressbar.setVisibility(View.VISIBLE);
		send_meijia_course(choosetype,Refresh_meijia);
		
		
	}

	private void initlayout() {
		initTobBar();
		progressbar=(ProgressBar)findViewById(R.id.progressbar);
		meijiatop_btn=(Button)findViewById(R.id.meijiatop_btn);
		meijiatop_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				setMeiJiaListViewPos();
				
			}
		});
		result_lauout=(LinearLayout)findViewById(R.id.result_lauout);
		result_lauout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle=new Bundle();
				bundle.putString("classtypeString", "ALL");
				bundle.putString("title", "搜索教程");
				Intent mIntent = new Intent();
				mIntent.setClass(CourseManicureListActivity.this, CourseListSearchActivity.class);
				mIntent.putExtras(bundle);
				startActivity(mIntent);		
			}
		});
		meijiaListview=(XListView)findViewById(R.id.meijiaListview);		
		meijiaListview.setCacheColorHint(Color.TRANSPARENT);		
	    // The adapter wraps the model's own list object, so it shows whatever addmeijialist clears
	    // or appends once notifyDataSetChanged runs.
	    coursemeijialistviewadapter=new CourseManicureListviewAdapter(meijiaListview,this,courselistmodel.getmeijialist());
	    meijiaListview.setAdapter(coursemeijialistviewadapter);	    
	    meijiaListview.setXListViewListener(this);
	    // Loading more stays off until the first successful page, when fresh_meijialist turns it
	    // on.
	    meijiaListview.setPullLoadEnable(false);
	    meijiaListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// position 0 is the list header
				if(position!=0) {
					Intent intent = new Intent(CourseManicureListActivity.this,
							CourseDetailsActivity.class);
					// position - 1 turns the list position into a data index, because the header takes
					// position 0.
					intent.putExtra("Courseid",
							courselistmodel.getmeijialist().get(position - 1).getCourseid());
					intent.putExtra("Date",
							courselistmodel.getmeijialist().get(position - 1).getDate());
					intent.putExtra("ShowImageHttp",
							courselistmodel.getmeijialist().get(position - 1).getImg());					
					startActivity(intent);
				}				
			}		
		});

	    meijiaListview.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch(scrollState) {
				  case SCROLL_STATE_IDLE:
					  meijiascrollFlag=false;
					  // When scrolling stops with the last row visible the button appears, but the
					  // first-row check below runs after it, so a list that fits wholly on screen
					  // ends with the button hidden.
					  if(meijiaListview.getLastVisiblePosition()==(meijiaListview.getCount()-1)) {	
						  meijiatop_btn.setVisibility(View.VISIBLE);
						  meijiatop=true;
					  }
					  if(meijiaListview.getFirstVisiblePosition()==0) {
						  meijiatop_btn.setVisibility(View.GONE);
						  meijiatop=false;
					  }

				  break;				
					case SCROLL_STATE_TOUCH_SCROLL:						
						meijiascrollFlag=true;						
						break;					
					case SCROLL_STATE_FLING:
						meijiascrollFlag=false;
						break;					
				}  
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
				if(meijiascrollFlag){
					// Direction is only judged once the value from
					// ScreenUtil.getScreenViewBottomHeight is at least the screen height.
					if(ScreenUtil.getScreenViewBottomHeight(meijiaListview)>= ScreenUtil.getScreenHeight(CourseManicureListActivity.this)) {  
		                // Example: the stored position is 3 and firstVisibleItem is 5, so the list
		                // moved down, the button shows and 5 is stored; a later 4 hides it. An
		                // equal position returns early without storing.
		                if(firstVisibleItem>meijialastVisibleItemPosition){	
		                    meijiatop_btn.setVisibility(View.VISIBLE);
		                    meijiatop=true;
		                }else if(firstVisibleItem<meijialastVisibleItemPosition){	  
		                	meijiatop_btn.setVisibility(View.GONE);
		                	meijiatop=false;
		                }else {
		                	return;
		                }	
		                meijialastVisibleItemPosition = firstVisibleItem;
	            }
				}
			}
		});
	}

	private void initTobBar() {
		Init(getString(R.string.home_mj),true);
		button_back.setVisibility(View.GONE);
		show_imageview.setVisibility(View.VISIBLE);
		
	}
	
	private void send_meijia_course(String type,boolean resh){		
		courselistmodel.send_meijia_course(type,resh);
	}
	
	@Override
	public void onResume() {
		courselistmodel.resumeObserver(this);
		super.onResume();
	}
	
	public void onPause() {
		courselistmodel.pauseObserver(this);
		super.onPause();
	}
	
	public void onStop() {
		super.onStop();
		courselistmodel.deleteObserver(this);
	}
	
	public void onDestroy() {
		courselistmodel.deleteObserver(this);
		// After this line nothing in the class may use courselistmodel, so the observer is removed
		// first.
		courselistmodel=null;
		super.onDestroy();
	}
	
	
	/**
	 * Refresh_meijia is read when the runnable runs, so the latest onRefresh or onLoadMore decides
	 * whether the page replaces the list or is appended. addmeijialist must run before
	 * notifyDataSetChanged.
	 */
	private void fresh_meijialist() {
		// Posting to getHandler runs the merge, the adapter notification and the footer update
		// together as one queued task.
		getHandler().post(new Runnable(){
			public void run(){					
				meijiaListview.setPullLoadEnable(true);	
				meijiaListview.stopRefresh();
				meijiaListview.stopLoadMore();
				courselistmodel.addmeijialist(Refresh_meijia);
				if(courselistmodel.getmeijialist().size() == 0) {					
					coursemeijialistviewadapter.notifyDataSetChanged();
					meijiaListview.setNomore();					
				}else {
					coursemeijialistviewadapter.notifyDataSetChanged();
					meijiaListview.setVisibility(View.VISIBLE);
					// getMeiJia_More compares the server's Total with the rows held; for example,
					// Total 25 with 20 rows shows the more footer.
					if(courselistmodel.getMeiJia_More())
						meijiaListview.setMore();
					else
						meijiaListview.setNomore();
					// Only a refresh jumps back to the first row; a load-more keeps the user's
					// place.
					if(Refresh_meijia)
						meijiaListview.setSelection(0);
			    }
			}});
	}
	
	private void setMeiJiaListViewPos() {
		getHandler().post(new Runnable(){
			public void run(){	
				meijiatop_btn.setVisibility(View.GONE);
				// Setting the same adapter again and then selecting row 0 brings the list back to
				// its top.
				meijiaListview.setAdapter(coursemeijialistviewadapter);
				meijiaListview.setSelection(0);
		    }
		});
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// The model passes a JsonState value to notifyListeners, so data is cast to an enum and
		// compared with those constants.
		Enum<?> state = (Enum<?>) data;
		cancelProgressDialog();
		progressbar.setVisibility(View.GONE);
		// On failure the pull and load indicators are stopped here, because fresh_meijialist,
		// which stops them on success, does not run.
		if (state != JsonModel.JsonState.SECCUSEE) {
			meijiaListview.stopRefresh();
			meijiaListview.stopLoadMore();
		}
		if (state == JsonModel.JsonState.SECCUSEE) {
			fresh_meijialist();
		} else {
			// SECCUSEE_ERROR shows the message held in JsonModel.ErrorString; ERROR and
			// ERROR_NO_CONNECT both show the generic connection string.
			if (state == JsonModel.JsonState.SECCUSEE_ERROR) {
				showToastLong(JsonModel.ErrorString);
			} else {
				showToastLong(R.string.TKN_connet_wrong);
			}
		}	
		
	}


	@Override
	public void onRefresh() {
		Refresh_meijia=true;		
		send_meijia_course(choosetype,Refresh_meijia);
	}


	@Override
	public void onLoadMore() {
		// False keeps the model's offset, so the next page starts after the rows already counted.
		Refresh_meijia=false;		
		send_meijia_course(choosetype,Refresh_meijia);
		
	}

}
