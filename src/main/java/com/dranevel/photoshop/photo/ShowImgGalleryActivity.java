/*
 * Lets the user pick images from one folder, shown three per row by ShowImgGalleryAdapter, up to
 * six counting those already in the app-wide gallery list. The folder's files are added to the
 * adapter's list in a posted runnable, and the adapter is then refreshed. Each tap toggles one
 * item's selection and keeps galleryList and temporarygalleryindexList in step, so entry k of both
 * refers to the same image. Preview copies the selection into the app-wide temporary list for
 * ShowBigImgActivity and prunes whatever it deselected on return. Confirm appends the selection to
 * the app-wide gallery list and opens SendTextAndImgActivity.
 */
package com.dranevel.photoshop.photo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.data.CustomGalleryData;
import com.dranevel.photoshop.data.ImageFolderData;
import com.dranevel.photoshop.main.HeadActivity;
import com.dranevel.photoshop.util.FileUtil;
import com.dranevel.photoshop.util.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShowImgGalleryActivity extends HeadActivity {
	private ListView listview;
	private ShowImgGalleryAdapter adapter;
	/**
	 * Folder to scan, read from the "folder_path" extra and passed to new File(...) in
	 * getGalleryPhotos.
	 */
	private String foldPath;
	private TextView fu_num;
	private ArrayList<CustomGalleryData> galleryList;// 存储正式选择的图片
	private ArrayList<Integer> temporarygalleryindexList;// 存储改变点

	/**
	 * Cap on this screen's selection plus the images already in the app-wide gallery list.
	 */
	private final int MAXMUN = 6;
	private Button img_watch_big, img_watch_ok;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.showimggalleryactivity);
		galleryList = new ArrayList<CustomGalleryData>();
		temporarygalleryindexList = new ArrayList<Integer>();
		foldPath = getIntent().getStringExtra("folder_path");
		initTobBar();
		init();
	}

	private void initTobBar() {
		Init(getString(R.string.titlexzzp), false);
		button_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void init() {
		img_watch_big = (Button) findViewById(R.id.img_watch_big);
		img_watch_ok = (Button) findViewById(R.id.img_watch_ok);
		fu_num = (TextView) findViewById(R.id.fu_num);
		listview = (ListView) findViewById(R.id.gridGallery);
		adapter = new ShowImgGalleryAdapter(getApplicationContext(), listview);
		listview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listview.setAdapter(adapter);
		adapter.setIconListener(gridphotoicon);// 给gridview的图片注册动作
		// The scan runs later through the handler, and resh then notifies the adapter, because
		// getGalleryPhotos adds items straight to the adapter's list without a notify.
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				getGalleryPhotos();
				adapter.resh();
			}
		});
		img_watch_big.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (galleryList.size() > 0) {
					// The temporary list is replaced rather than appended to, so its order matches
					// galleryList and therefore temporarygalleryindexList, which the request-5
					// branch of onActivityResult relies on.
					if (MyApplication.getInstance().getTemporaryGalleryList().size() > 0) {
						MyApplication.getInstance().getTemporaryGalleryList().clear();
					}
					for (int i = 0; i < galleryList.size(); i++) {// 注意点了放大预览之后点了x回来的最后选择状态的改变
						MyApplication.getInstance().getTemporaryGalleryList().add(galleryList.get(i));
					}
					Intent intent = new Intent(ShowImgGalleryActivity.this, ShowBigImgActivity.class);
					startActivityForResult(intent, 5);
				}
			}
		});
		img_watch_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (galleryList.size() > 0 && galleryList.size() > 0) {
					// Appends rather than replaces, so images already in the app-wide list stay
					// there.
					MyApplication.getInstance().getGalleryList().addAll(galleryList);
					Intent intent = new Intent(ShowImgGalleryActivity.this, SendTextAndImgActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 跳转到SendTextAndImgActivity关闭前面所有的activity
					startActivityForResult(intent, 12);
				}
			}
		});
	}

	public void onDestroy() {
		super.onDestroy();
	}

	private void getGalleryPhotos() {
		List<File> imgList = new ImageFolderData(new File(foldPath)).getImageList();
		for (int i = 0; i < imgList.size(); i++) {
			CustomGalleryData cg = new CustomGalleryData();
			cg.setSdcardPath(imgList.get(i).getAbsolutePath());
			adapter.getCustomGalleryList().add(cg);
		}
	}

	private final View.OnClickListener gridphotoicon = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ImageView imageview = (ImageView) v;
			// The tag is the flat index position*3+column set by the adapter's getView, so it
			// indexes the adapter's list directly rather than naming a ListView row.
			int position = Integer.valueOf(imageview.getTag().toString());
			if (!adapter.getItem(position).getIsSeleted()) {// 且没有点击
				// Example: with 2 images in the app-wide list and 4 chosen here, 4+2 is not below
				// 6, so the item is not added and the toast reports 6-2 = 4 as the allowed count.
				if ((galleryList.size() + MyApplication.getInstance().getGalleryList().size()) < MAXMUN) {
					adapter.changeSelection(position);// 易漏
					// The small bitmap is decoded only the first time an item is selected and is
					// kept on the item after that.
					if (adapter.getItem(position).getBt() == null) {// 易漏
						adapter.getItem(position).setBt(
								FileUtil.getSmallBitmap(adapter.getItem(position).getSdcardPath()));
					}
					galleryList.add(adapter.getItem(position));
					temporarygalleryindexList.add(position);
					// Redraws only this cell's badge, not the whole list.
					adapter.update(position);// 当图片一屏显示不完时需要更新
				} else {
					showToastString("你最多只能选择" + String.valueOf(MAXMUN - MyApplication.getInstance().getGalleryList().size())
								+ "张照片");
				}
			} else {// 点击了
				adapter.changeSelection(position);
				if (adapter.getItem(position).getBt() != null && adapter.getItem(position).getBt().isRecycled()) {
					adapter.getItem(position).cleanbitmap();
				}
				// Removing by object, and by boxed value rather than through the int-index
				// overload, drops the matching entry from both lists, because an item is only
				// added while it is unselected.
				galleryList.remove(adapter.getItem(position));
				temporarygalleryindexList.remove(Integer.valueOf(position));
				adapter.update(position);
			}
			if (galleryList.size() > 0) {
				fu_num.setVisibility(View.VISIBLE);
				fu_num.setText(String.valueOf(galleryList.size()));
			} else {
				fu_num.setVisibility(View.GONE);
			}
		}
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from SendTextAndImgActivity always closes this screen with "isbackwrite" set,
		// whatever the result code.
		if (requestCode == 12) {
			Intent intent = new Intent();
			intent.putExtra("isbackwrite", true);
			setResult(RESULT_OK, intent);
			finish();
		} else if (requestCode == 5) {
			// Preview closed without confirming. Items it deselected leave galleryList and
			// temporarygalleryindexList and their cells are redrawn; index i of the temporary list
			// maps to temporarygalleryindexList.get(i), so the loop runs from the end.
			if (data == null) {// 从预览图片观看返回
				for (int i = MyApplication.getInstance().getTemporaryGalleryList().size() - 1; i >= 0; i--) {
					if (!MyApplication.getInstance().getTemporaryGalleryList().get(i).getIsSeleted()) {
						galleryList.remove(MyApplication.getInstance().getTemporaryGalleryList().get(i));
						adapter.update(temporarygalleryindexList.get(i));
						temporarygalleryindexList.remove(i);
					}
				}
				fu_num.setText(String.valueOf(galleryList.size()));
				fu_num.setVisibility(galleryList.size() > 0 ? View.VISIBLE : View.GONE);
			} else {
				Intent intent = new Intent();
				intent.putExtra("isbackwrite", true);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
}
