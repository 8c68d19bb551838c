/*
 * Lists the device's image folders, built from the media store's external image table, and opens
 * the gallery screen for a tapped folder. init sets up the list and its click handler and queries
 * the path and bucket name of every image. getFileList then groups the rows into one
 * ImageFolderData per folder path, with an image count and the first image path seen, and hands
 * the list to the adapter. A request-12 result that carries data closes this screen as well, with
 * RESULT_OK and isbackwrite=true.
 */
package com.dranevel.photoshop.photo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.data.ImageFolderData;
import com.dranevel.photoshop.main.HeadActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowImgFolderListActivity extends HeadActivity {

	private ShowImgFolderListAdapter mAdapter;
	private ListView mList;
	private List<ImageFolderData> mImgFolderList = new ArrayList<ImageFolderData>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.showimgfolderlistactivity);
		initTobBar();
		init();
	}

	@SuppressWarnings("deprecation")
	public void init() {
		mList = (ListView) findViewById(R.id.list);
		mAdapter = new ShowImgFolderListAdapter(this);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions match the adapter's rows because setList received this same list.
				if (mImgFolderList.get(position) != null) {
					Intent intent = new Intent(ShowImgFolderListActivity.this, ShowImgGalleryActivity.class);
					Bundle bundle = new Bundle();
					// The gallery screen receives the folder under "folder_path".
					bundle.putString("folder_path", mImgFolderList.get(position).getFolderPath());
					intent.putExtras(bundle);
					startActivityForResult(intent, 12);
				}
			}
		});
		String[] columns = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, };
		// No selection and no sort order are given, so every external image row comes back in the
		// provider's default order.
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
				null, null);
		try {
			getFileList(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Closed after the try block, so it also runs after a caught exception; a provider that
		// answered no cursor leaves nothing to close.
		if (cursor != null) {
			cursor.close();
		}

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

	// Groups images by folder; the camera folder is listed first.
	private void getFileList(Cursor cursor) {
		Map<String, ImageFolderData> tempMap = new HashMap<String, ImageFolderData>();
		String cameraUri = "";
		// A null cursor makes this loop throw, and init's try block catches it.
		while (cursor.moveToNext()) {
			String imgPath = cursor.getString(cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			// Rows with an empty path are skipped; the folder is everything before the last
			// separator, so "/sdcard/DCIM/Camera/a.jpg" belongs to "/sdcard/DCIM/Camera".
			if (!imgPath.equals("")) {
				String folderPath = imgPath.substring(0,
						imgPath.lastIndexOf(File.separator));

				String folderName = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
				// The first image seen in a folder creates its entry with count 1 and that image's
				// path; each later image adds one, so three images give a count of 3.
				if (tempMap.get(folderPath) == null) {
					tempMap.put(
							folderPath,
							new ImageFolderData(folderPath,
									folderName, 1, imgPath));
				} else {
					ImageFolderData tmp = tempMap.get(folderPath);
					tmp.setImgCount(tmp.getImgCount()+ 1);
					tempMap.put(folderPath, tmp);
				}
				// Any folder whose path contains "Camera" qualifies; if several do, the last one
				// in cursor order wins.
				if (folderPath.contains("Camera")) {
					cameraUri = folderPath;
				}

			}
		}
		// Puts the camera folder first; when no camera folder was found this lookup can give null,
		// which the loop below drops.
		mImgFolderList.add(tempMap.get(cameraUri));
		// HashMap keys come in no fixed order, so the remaining folders are listed in no fixed
		// order either.
		for (String key : tempMap.keySet()) {
			if (key != null) {
				if (!cameraUri.equals(key)) {
					mImgFolderList.add(tempMap.get(key));
				}
			}
		}
		// Every map value is a real ImageFolderData, so only the camera slot can be null, and a
		// single pass is enough to drop it.
		for (int i = 0; i < mImgFolderList.size(); i++) {
			if (mImgFolderList.get(i) == null) {
				mImgFolderList.remove(i);
			}
		}
		mAdapter.setList(mImgFolderList);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)

	{

		super.onActivityResult(requestCode, resultCode, data);


		// Only a result carrying data closes this screen; a result without data leaves the folder
		// list open.
		if (requestCode == 12) {
			if (data != null) {
				if (data != null) {
					
					if (requestCode == 12) {
						Intent intent = new Intent();
						intent.putExtra("isbackwrite", true);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}
			}
		}
	}
	
	File file;
	int imgCountIndex;
}
