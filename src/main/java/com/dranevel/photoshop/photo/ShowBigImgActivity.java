/*
 * Shows the images from the application's temporary gallery list in a swipeable pager and lets the
 * user mark each one selected or not, then confirm. onCreate copies the list and inflates the
 * layout, then inithead wires the top bar and chooser before init builds the adapter and page
 * listener; init calls onPageSelected(0), which uses btnchoose, so inithead must run first. The
 * page listener stores the current page in index, and the chooser uses it to toggle that item in
 * both the local copy and the shared temporary list. Confirming appends the selected items to the
 * application gallery list and opens the send screen as request 12, whose result closes this
 * screen too.
 */
package com.dranevel.photoshop.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.data.CustomGalleryData;
import com.dranevel.photoshop.main.HeadActivity;
import com.dranevel.photoshop.util.MyApplication;

import java.util.ArrayList;

public class ShowBigImgActivity extends HeadActivity {

	public RelativeLayout top_bar_buttons;
	private ImageButton btnback;
	private ImageButton btnchoose;
	public RelativeLayout foot;
	private Button img_watch_ok;
	private TextView fu_num;
	private ArrayList<CustomGalleryData> galleryList = new ArrayList<CustomGalleryData>();
	private int index = 0;
	private int num = 0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Copies the entries one by one into the local list, which the adapter and chooser index
		// by page position; the chooser also sets the flag on the shared list at the same index,
		// so both lists must keep the same order.
		for (int i = 0; i < MyApplication.getInstance().getTemporaryGalleryList().size(); i++) {
			galleryList.add(MyApplication.getInstance().getTemporaryGalleryList().get(i));
		}
		LayoutInflater inflater = getLayoutInflater();
		initImageLoader();
		// The counter starts at the number of images, not the number selected, and each chooser
		// press moves it by one: with 5 images it shows 5, and unselecting one page makes it 4.
		num = galleryList.size();
		imageviewgroup = (ViewGroup) inflater.inflate(R.layout.showbigimgactivity, null);

		viewPager = (ViewPager) imageviewgroup.findViewById(R.id.guidePages);
		setContentView(imageviewgroup);
		initImageLoader();

		inithead();

		init();

	}

	/**
	 * Tapping any page switches the top bar between visible and invisible; INVISIBLE keeps its
	 * layout space, so the image does not shift.
	 */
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

	private void inithead() {
		top_bar_buttons = (RelativeLayout) findViewById(R.id.top_bar_buttons);
		foot = (RelativeLayout) findViewById(R.id.imageviewgroupfoot);
		// Drawable alpha runs from 0 to 255, so 122 leaves both bars about half transparent over
		// the image.
		top_bar_buttons.getBackground().setAlpha(122);
		foot.getBackground().setAlpha(122);
		btnback = (ImageButton) findViewById(R.id.btnback);
		btnchoose = (ImageButton) findViewById(R.id.btnchoose);
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnchoose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the selection of the item on the current page in both lists, swaps the
				// icon to match, and moves the counter up or down by one.
				if (galleryList.get(index).getIsSeleted()) {
					galleryList.get(index).setIsSeleted(false);
					MyApplication.getInstance().getTemporaryGalleryList().get(index).setIsSeleted(false);
					btnchoose.setBackgroundResource(R.drawable.image_choose_big);
					num--;
				} else {
					galleryList.get(index).setIsSeleted(true);
					MyApplication.getInstance().getTemporaryGalleryList().get(index).setIsSeleted(true);
					btnchoose.setBackgroundResource(R.drawable.image_chooseed_big);
					num++;
				}
				fu_num.setText(String.valueOf(num));

			}
		});

	}

	private void init() {
		adapter = new ShowBigImgAdapter(ShowBigImgActivity.this, galleryList, iconclicklistener);
		viewPager.setAdapter(adapter);
		GuidePageChangeListener pageChangeListener = new GuidePageChangeListener();
		viewPager.setOnPageChangeListener(pageChangeListener);
		// The pager does not report its first page, so the chooser shows that page's state here.
		if (galleryList.size() > 0) {
			pageChangeListener.onPageSelected(0);
		}
		img_watch_ok = (Button) findViewById(R.id.img_watch_ok);
		fu_num = (TextView) findViewById(R.id.fu_num);
		fu_num.setVisibility(View.VISIBLE);
		fu_num.setText(String.valueOf(num));

		img_watch_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does nothing while no item is selected; otherwise the selected items, in pager
				// order, are added after whatever the application gallery list already holds.
				if (isAnySelected(galleryList)) {
					ArrayList<CustomGalleryData> pictureList = new ArrayList<CustomGalleryData>();
					if (galleryList.size() > 0) {
						for (int i = 0; i < galleryList.size(); i++) {
							if (galleryList.get(i).getIsSeleted()) {
								pictureList.add(galleryList.get(i));
							}
						}
						MyApplication.getInstance().getGalleryList().addAll(pictureList);
						Intent intent = new Intent(ShowBigImgActivity.this, SendTextAndImgActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivityForResult(intent, 12);
					}
				}
			}
		});

	}

	// True if at least one image is selected.
	private boolean isAnySelected(ArrayList<CustomGalleryData> list) {
		boolean isSeleted = false;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getIsSeleted()) {
				isSeleted = true;
				break;
			} else {
				isSeleted = false;
			}
		}
		return isSeleted;
	}

	private ViewGroup imageviewgroup;
	private ShowBigImgAdapter adapter;

	private ViewPager viewPager;

	/**
	 * Has no body, so both calls in onCreate do nothing.
	 */
	private void initImageLoader() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)

	{
		super.onActivityResult(requestCode, resultCode, intent);
		// Any result for request 12 closes this screen with RESULT_OK and isbackwrite=true,
		// whatever the resultCode. The target class in resultIntent only carries the extra.
		if (requestCode == 12) {
			Intent resultIntent = new Intent(this, ShowImgGalleryActivity.class);
			resultIntent.putExtra("isbackwrite", true);
			setResult(Activity.RESULT_OK, resultIntent);
			finish();
		}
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
			// Records the page so the chooser toggles the right item, and shows the selected or
			// unselected icon for that item.
			index = position;
			if (galleryList.get(position).getIsSeleted()) {
				btnchoose.setBackgroundResource(R.drawable.image_chooseed_big);
			} else {
				btnchoose.setBackgroundResource(R.drawable.image_choose_big);
			}
		}
	}
}
