/*
 * Shows the application's gallery list in a pager, starting at the index passed in the intent,
 * with an "n/total" title, and lets the user remove the shown image from that list. onCreate reads
 * the index, inflates the layout and sets up the top bar, then builds the adapter directly on the
 * shared gallery list, so a removal changes what the pager counts. The page listener keeps index
 * and the title in step with the shown page. The chooser removes the entry at index and either
 * closes the screen once the list is empty or resets the adapter at the same index.
 */
package com.dranevel.photoshop.photo;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.main.HeadActivity;
import com.dranevel.photoshop.util.MyApplication;

public class ShowBigImgTwoActivity extends HeadActivity {
	public RelativeLayout top_bar_buttons;
	private ImageButton btnback;
	private ImageButton btnchoose;
	private int index=0;
	public TextView Title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = getLayoutInflater();
		initImageLoader();
		// Falls back to 0 when the intent has no "index" extra.
		index=getIntent().getIntExtra("index", 0);
		main = (ViewGroup) inflater.inflate(R.layout.showbigimgtwoactivity, null);
		viewPager = (ViewPager) main.findViewById(R.id.guidePages);
		setContentView(main);
		initTobBar();
		initImageLoader();
		adapter = new ShowBigImgTwoAdapter(ShowBigImgTwoActivity.this, MyApplication.getInstance().getGalleryList(), iconclicklistener);
		viewPager.setAdapter(adapter);
		// The page listener is attached after this call, so it is not told about the starting
		// page; initTobBar has already set the title from index.
		viewPager.setCurrentItem(index);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
	}

	private ViewGroup main;
	private ShowBigImgTwoAdapter adapter;
	private ViewPager viewPager;
	private void initImageLoader() {
	
	}
	
	
	
	private View.OnClickListener iconclicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (top_bar_buttons.getVisibility() == View.VISIBLE) {
				top_bar_buttons.setVisibility(View.INVISIBLE);
			} else {
				top_bar_buttons.setVisibility(View.VISIBLE);
			}

		}
	};

	private void initTobBar() {
		top_bar_buttons = (RelativeLayout) findViewById(R.id.top_bar_buttons);
		Title=(TextView) findViewById(R.id.Title);
		// For example, index 2 with 5 images gives "3/5".
		Title.setText((index+1)+"/"+MyApplication.getInstance().getGalleryList().size());
		btnback = (ImageButton) findViewById(R.id.btnback);
		btnchoose=(ImageButton) findViewById(R.id.btnchoose);
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btnchoose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removes the shown entry from the shared list; once the list is empty the screen
				// closes instead of redrawing.
				if(MyApplication.getInstance().getGalleryList().size()==1){
					MyApplication.getInstance().getGalleryList().remove(0);
				}else{
					MyApplication.getInstance().getGalleryList().remove(index);
				}
				if(MyApplication.getInstance().getGalleryList().size()<=0){
					finish();
				}else{
					// Takes the old page view out of the pager, then resetting the adapter
					// rebuilds the pages from the shortened list; with 5 items and index 1, the
					// item that was third now sits at position 1 and the title reads "2/4".
					adapter.removeview(viewPager, index);
					viewPager.setAdapter(adapter);
					viewPager.setCurrentItem(index);
					// A single remaining image is always titled "1/1", whatever index holds.
					if(MyApplication.getInstance().getGalleryList().size()==1){
						Title.setText("1"+"/"+MyApplication.getInstance().getGalleryList().size());
					}else{
						Title.setText((index+1)+"/"+MyApplication.getInstance().getGalleryList().size());
					}
				}
			
				
			}
		});
	}

	class GuidePageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageSelected(int position) {
			index=position;
		// For example, position 0 of 3 images shows "1/3".
		Title.setText((position+1)+"/"+MyApplication.getInstance().getGalleryList().size());
		}
	}
}
