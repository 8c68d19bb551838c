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

/**
 * 化妆教程列表: shows the paged course list held by the CourseMakeupListModel singleton and
 * redraws it when the model notifies a request result.
 */
public class CourseMakeupListActivity extends HeadActivity implements XListView.IXListViewListener,Observer{
	private XListView huazhuangListview;
	private CourseManicureListviewAdapter coursehuazhuanglistviewadapter=null;
	private LinearLayout	result_lauout;
	private ProgressBar progressbar;
	private CourseMakeupListModel courselistmodel;
	private String choosetype="ALL";
	private Button huazhuangtop_btn;
	private boolean Refresh_huazhuang=true;
	private boolean huazhuangscrollFlag=false;
	private int huazhuanglastVisibleItemPosition=0;
	private boolean huazhuangtop=false;
	
	
	
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.coursehuazhuanglistactivity);	
		
		courselistmodel=CourseMakeupListModel.getInstance();
		// java.util.Observable ignores an observer that is already registered, so this call and
		// the one in onResume add it only once.
		courselistmodel.addObserver(this);
		initlayout();
		// The progress bar stays visible until update() receives the first result, success or
		// failure.
		progressbar.setVisibility(View.VISIBLE);
		send_huazhuang_course(choosetype,Refresh_huazhuang);
		
		
	}

	private void initlayout() {
		initTobBar();
		progressbar=(ProgressBar)findViewById(R.id.progressbar);
		huazhuangtop_btn=(Button)findViewById(R.id.huazhuangtop_btn);
		huazhuangtop_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				setHuaZhuangListViewPos();
				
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
				mIntent.setClass(CourseMakeupListActivity.this, CourseListSearchActivity.class);
				mIntent.putExtras(bundle);
				startActivity(mIntent);		
			}
		});
		huazhuangListview=(XListView)findViewById(R.id.huazhuangListview);		
		huazhuangListview.setCacheColorHint(Color.TRANSPARENT);		
	    // The adapter wraps the model's own list object, so it shows whatever addhuazhuanglist clears
	    // or appends once notifyDataSetChanged runs.
	    coursehuazhuanglistviewadapter=new CourseManicureListviewAdapter(huazhuangListview,this,courselistmodel.gethuazhuanglist());
	    huazhuangListview.setAdapter(coursehuazhuanglistviewadapter);	    
	    huazhuangListview.setXListViewListener(this);
	    // Pull-to-load stays off until the first successful load turns it on in fresh_huazhuanglist.
	    huazhuangListview.setPullLoadEnable(false);
	    huazhuangListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// position 0 is the list header
				if(position!=0) {
					Intent intent = new Intent(CourseMakeupListActivity.this,
							CourseDetailsActivity.class);
					// position - 1 turns the list position into a data index, because the header takes
					// position 0.
					intent.putExtra("Courseid",
							courselistmodel.gethuazhuanglist().get(position - 1).getCourseid());
					intent.putExtra("Date",
							courselistmodel.gethuazhuanglist().get(position - 1).getDate());
					intent.putExtra("ShowImageHttp",
							courselistmodel.gethuazhuanglist().get(position - 1).getImg());					
					startActivity(intent);
				}				
			}		
		});

	    huazhuangListview.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch(scrollState) {
				  // When both checks hold, as with a list that fits on screen, the second one wins
				  // and the button stays hidden.
				  case SCROLL_STATE_IDLE:
					  huazhuangscrollFlag=false;
					  if(huazhuangListview.getLastVisiblePosition()==(huazhuangListview.getCount()-1)) {	
						  huazhuangtop_btn.setVisibility(View.VISIBLE);
						  huazhuangtop=true;
					  }
					  if(huazhuangListview.getFirstVisiblePosition()==0) {
						  huazhuangtop_btn.setVisibility(View.GONE);
						  huazhuangtop=false;
					  }

				  break;				
					case SCROLL_STATE_TOUCH_SCROLL:						
						huazhuangscrollFlag=true;						
						break;					
					case SCROLL_STATE_FLING:
						huazhuangscrollFlag=false;
						break;					
				}  
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
				// This runs only while a finger drags the list. Moving down past the recorded
				// first row shows the button, moving up hides it, and an unchanged row returns
				// early without updating the record.
				if(huazhuangscrollFlag){
					if(ScreenUtil.getScreenViewBottomHeight(huazhuangListview)>= ScreenUtil.getScreenHeight(CourseMakeupListActivity.this)) {  
		                if(firstVisibleItem>huazhuanglastVisibleItemPosition){	
		                    huazhuangtop_btn.setVisibility(View.VISIBLE);
		                    huazhuangtop=true;
		                }else if(firstVisibleItem<huazhuanglastVisibleItemPosition){	  
		                	huazhuangtop_btn.setVisibility(View.GONE);
		                	huazhuangtop=false;
		                }else {
		                	return;
		                }	
		                huazhuanglastVisibleItemPosition = firstVisibleItem;
	            }
				}
			}
		});
	}

	private void initTobBar() {
		Init(getString(R.string.home_hz),true);
		button_back.setVisibility(View.GONE);
		show_imageview.setVisibility(View.VISIBLE);
		// 右上角进入护肤教程
		right_textview.setText(R.string.home_hf);
		right_textview.setVisibility(View.VISIBLE);
		right_textview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(CourseMakeupListActivity.this, CourseSkinListActivity.class));
			}
		});
		
	}
	
	private void send_huazhuang_course(String type,boolean resh){		
		courselistmodel.send_huazhuang_course(type,resh);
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
		courselistmodel=null;
		super.onDestroy();
	}
	
	
	/**
	 * Refresh_huazhuang is read when the runnable runs, so the latest onRefresh or onLoadMore decides
	 * whether the page replaces the list or is appended. addhuazhuanglist must run before
	 * notifyDataSetChanged.
	 */
	private void fresh_huazhuanglist() {
		getHandler().post(new Runnable(){
			public void run(){					
				huazhuangListview.setPullLoadEnable(true);	
				huazhuangListview.stopRefresh();
				huazhuangListview.stopLoadMore();
				courselistmodel.addhuazhuanglist(Refresh_huazhuang);
				if(courselistmodel.gethuazhuanglist().size() == 0) {					
					coursehuazhuanglistviewadapter.notifyDataSetChanged();
					huazhuangListview.setNomore();					
				}else {
					coursehuazhuanglistviewadapter.notifyDataSetChanged();
					huazhuangListview.setVisibility(View.VISIBLE);
					if(courselistmodel.getHuaZhuang_More())
						huazhuangListview.setMore();
					else
						huazhuangListview.setNomore();
					if(Refresh_huazhuang)
						huazhuangListview.setSelection(0);
			    }
			}});
	}
	
	private void setHuaZhuangListViewPos() {
		getHandler().post(new Runnable(){
			public void run(){	
				huazhuangtop_btn.setVisibility(View.GONE);
				// Setting the adapter again before setSelection(0) jumps straight to the top
				// rather than scrolling there.
				huazhuangListview.setAdapter(coursehuazhuanglistviewadapter);
				huazhuangListview.setSelection(0);
		    }
		});
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// The model only notifies JsonState values, so the cast holds.
		Enum<?> state = (Enum<?>) data;
		cancelProgressDialog();
		progressbar.setVisibility(View.GONE);
		if (state != JsonModel.JsonState.SECCUSEE) {
			huazhuangListview.stopRefresh();
			huazhuangListview.stopLoadMore();
		}
		if (state == JsonModel.JsonState.SECCUSEE) {
			fresh_huazhuanglist();
		} else {
			// SECCUSEE_ERROR carries a server message in JsonModel.ErrorString. Every other
			// failure state gets the generic connection message.
			if (state == JsonModel.JsonState.SECCUSEE_ERROR) {
				showToastLong(JsonModel.ErrorString);
			} else {
				showToastLong(R.string.TKN_connet_wrong);
			}
		}	
		
	}


	@Override
	public void onRefresh() {
		// A refresh restarts the model's offset at 0 and later clears the list.
		Refresh_huazhuang=true;		
		send_huazhuang_course(choosetype,Refresh_huazhuang);
	}


	@Override
	public void onLoadMore() {
		// Load-more requests from the current offset and appends.
		Refresh_huazhuang=false;		
		send_huazhuang_course(choosetype,Refresh_huazhuang);
		
	}

}
