/*
 * Shows a full-width sheet offering to take a photo or pick one from folders. Taking a photo names
 * a file from the date and clock, has the camera app write it to the external storage root, and on
 * success wraps a downscaled bitmap and its path in a CustomGalleryData. That entry is appended to
 * MyApplication's gallery list before SendTextAndImgActivity opens. Any result for request 12,
 * from the folder list or that send screen, closes this dialog; tapping the backdrop or cancel
 * closes it too.
 */
package com.dranevel.photoshop.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.data.CustomGalleryData;
import com.dranevel.photoshop.main.HeadActivity;
import com.dranevel.photoshop.util.FileUtil;
import com.dranevel.photoshop.util.MyApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainChoosePictureDialogActivity extends HeadActivity implements OnClickListener{
	private RelativeLayout share_view;
	private Button button_cancle;
	private TextView takephoto_textview, choosephoto_textview;

	/**
	 * Static so that onActivityResult can rebuild the same path the camera was told to write to;
	 * kept in the saved state too, for when the process ends while the camera is open.
	 */
	public static String filename;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainchoosepicturedialogactivity);
		if (savedInstanceState != null) {
			filename = savedInstanceState.getString("filename");
		}
		init();
	}

	private void init() {
		share_view = (RelativeLayout) findViewById(R.id.share_view);
		button_cancle = (Button) findViewById(R.id.button_cancle);
		takephoto_textview = (TextView) findViewById(R.id.takephoto_textview);
		choosephoto_textview = (TextView) findViewById(R.id.choosephoto_textview);
		WindowManager.LayoutParams lp = getWindow().getAttributes();// 获取对话框当前的参数值  
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置宽度
        getWindow().setAttributes(lp);
		share_view.getBackground().setAlpha(225);// 设置分享菜单的透明度(0~255数字越小窗口越透明)
		
		share_view.setOnClickListener(this);
		button_cancle.setOnClickListener(this);
		takephoto_textview.setOnClickListener(this);
		choosephoto_textview.setOnClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("filename", filename);
	}

	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_view:
			finish();
			break;
		case R.id.takephoto_textview:
			SimpleDateFormat timeStampFormat = new SimpleDateFormat(
					"yyyy-MM-dd");
			Date date = new Date();
			// The name is the date text followed directly by System.currentTimeMillis() and
			// ".jpg", with no separator, as in "<yyyy-MM-dd><millis>.jpg"; the milliseconds keep
			// two shots on the same day apart.
			filename = timeStampFormat.format(date);
			filename = filename + System.currentTimeMillis() + ".jpg";
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					Environment.getExternalStorageDirectory(), filename)));// 保存的路径，和文件名称
			// Request code 1 marks the camera path in onActivityResult.
			startActivityForResult(intent, 1);
			break;
		case R.id.choosephoto_textview:
			Intent folderIntent = new Intent(this,ShowImgFolderListActivity.class);
			// Request code 12 is shared with the send screen, and onActivityResult finishes on it
			// whatever the result code.
			startActivityForResult(folderIntent, 12);
			break;
		case R.id.button_cancle:
			finish();
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode,
				data);

		// A cancelled capture adds nothing.
		if ((requestCode == 1) && (resultCode == RESULT_OK)) {
			CustomGalleryData gallerydata = new CustomGalleryData();
			// The bitmap and the stored path are both built from the same storage root plus
			// filename that the camera was given.
			gallerydata.setBt(FileUtil.getSmallBitmap(Environment
					.getExternalStorageDirectory() + "/" + filename));
			gallerydata.setSdcardPath(Environment
					.getExternalStorageDirectory() + "/" + filename);
			MyApplication.getInstance().getGalleryList().add(gallerydata);
			Intent intent = new Intent(MainChoosePictureDialogActivity.this,
					SendTextAndImgActivity.class);
			// CLEAR_TOP brings a SendTextAndImgActivity already in this task forward and closes
			// the activities above it, rather than stacking a second one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 12);
		}else if((requestCode==12)){
			finish();
		}
	}
	
	
}
