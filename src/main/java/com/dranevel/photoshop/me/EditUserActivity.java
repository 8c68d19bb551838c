/*
 * Edits the signed-in user's profile: head picture, nickname, gender, city and description. Each
 * row opens another screen or a dialog, and onActivityResult copies the returned value into a
 * field and its label. Pictures go from the camera or gallery through ImageWatchActivity and come
 * back as a Base64 string. The save button hands the collected fields to the shared EditUserModel,
 * which calls update when the server replies; a successful reply refreshes the labels from the
 * replaced UserData.
 */
package com.dranevel.photoshop.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.choosecity.CityListActivity;
import com.dranevel.photoshop.circleimageview.CircleImageView;
import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.data.UserData;
import com.dranevel.photoshop.main.HeadActivity;
import com.dranevel.photoshop.main.ImageWatchActivity;
import com.dranevel.photoshop.util.Base64Encoder;
import com.dranevel.photoshop.util.FileUtil;
import com.dranevel.photoshop.util.ImageMerger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

public class EditUserActivity extends HeadActivity implements Observer {
	private RelativeLayout imageview_relativelayout, nickname_relativelayout,
			sex_relativelayout, city_relativelayout, summary_relativelayout;
	private TextView summary_textview, nickname_text, city_text, sex_text;
	private CircleImageView circleimageview_head;
	private Button register_button;
	/**
	 * Each editable value starts as the stored value in UserData when the activity is constructed,
	 * so fields the user leaves alone are sent back unchanged. sex is only a display label and
	 * stays empty until resh or the dialog sets it, while Gender holds the code that is sent.
	 */
	private String nickname = UserData.getInstance().getNickname(), city = UserData
			.getInstance().getAddress(), sex = "", Gender = UserData
			.getInstance().getGender(), picture_base64_string = "", Des = UserData
			.getInstance().getDes();
	/**
	 * Holds the picture chosen in ImageWatchActivity; that picture's bytes reach the server
	 * through picture_base64_string.
	 */
	private Uri _selectedUri = null;
	private Bitmap bitmap = null;
	private EditUserModel editusermodel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edituseractivity);
		initlayout();
		editusermodel = EditUserModel.getInstance();
		editusermodel.addObserver(this);
	}

	private void initlayout() {
		imageview_relativelayout = (RelativeLayout) findViewById(R.id.imageview_relativelayout);
		nickname_relativelayout = (RelativeLayout) findViewById(R.id.nickname_relativelayout);
		sex_relativelayout = (RelativeLayout) findViewById(R.id.sex_relativelayout);
		city_relativelayout = (RelativeLayout) findViewById(R.id.city_relativelayout);
		summary_relativelayout = (RelativeLayout) findViewById(R.id.summary_relativelayout);

		nickname_text = (TextView) findViewById(R.id.nickname_textview);
		sex_text = (TextView) findViewById(R.id.sex_textview);
		city_text = (TextView) findViewById(R.id.city_textview);
		summary_textview = (TextView) findViewById(R.id.summary_textview);

		circleimageview_head = (CircleImageView) findViewById(R.id.circleimageview_head);
		summary_textview.setText(Des);
		city_text.setText(city);
		ImageLoader.getInstance()
				.displayImage(UserData.getInstance().getHeadimg(),
						circleimageview_head);

		register_button = (Button) findViewById(R.id.register_button);
		initTobBar();
		imageview_relativelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StartMediaStore();
			}
		});
		nickname_relativelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditUserActivity.this,
						EditNickNameActivity.class);
				// Request codes: 1000 for city, 1001 for nickname and 1002 for description; 1, 2
				// and 5 belong to the picture flow.
				startActivityForResult(intent, 1001);
			}
		});
		sex_relativelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChooseSexDialog();
			}
		});
		city_relativelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditUserActivity.this,
						CityListActivity.class);
				startActivityForResult(intent, 1000);
			}
		});
		summary_relativelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditUserActivity.this,
						EditIntroduceActivity.class);
				startActivityForResult(intent, 1002);
			}
		});
		register_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every field is sent on each save. Unchanged fields carry the values loaded from
				// UserData, and the picture string stays empty unless a new picture was confirmed.
				send_edituserheadpicture(UserData.getInstance().getUid(),
						nickname, UserData.getInstance().getName(), Gender,
						UserData.getInstance().getMobile(), UserData
								.getInstance().getMail(), city, UserData
								.getInstance().getRole(), _selectedUri, Des);
			}
		});
		// Fills the nickname and gender labels, which initlayout does not set itself.
		resh();
	}

	private void initTobBar() {
		Init(getString(R.string.edit_user_info), true);
		right_textview.setVisibility(View.GONE);
		button_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				// Reports RESULT_OK with an empty intent whether or not anything was saved.
				setResult(Activity.RESULT_OK, it);
				finish();
			}
		});
	}

	public void showChooseSexDialog() {
		final Dialog dialog = new AlertDialog.Builder(this)
				.setPositiveButton(getString(R.string.sex_male),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								sex = getString(R.string.sex_male);
								sex_text.setText(sex);
								// The label text is localized, while Gender holds the fixed code
								// MALE or FEMALE that goes to the server. The positive button
								// means male and the negative button means female.
								Gender = "MALE";
							}
						})
				.setNegativeButton(getString(R.string.sex_female),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								sex = getString(R.string.sex_female);
								sex_text.setText(sex);
								Gender = "FEMALE";
							}
						})
				.setMessage(getString(R.string.choose_sex)).create();
		dialog.show();
	}

	private void getsex(String gender) {
		// Any value other than MALE, including null or an empty string, shows as female.
		if ("MALE".equals(gender)) {
			sex = getString(R.string.sex_male);
		} else {
			sex = getString(R.string.sex_female);
		}
	}

	private void send_edituserheadpicture(String Uid, String Nickname,
			String Name, String Gender, String Mobile, String Mail,
			String Address, String Role, Uri _selectedUri, String Des) {
		// The progress dialog stays up until update cancels it when the model reports back.
		showProgressDialog();
		editusermodel.send_edituserheadpicture(Uid, Nickname, Name, Gender,
				Mobile, Mail, Address, Role, picture_base64_string, Des);
	}

	protected void StartMediaStore() {
		CharSequence[] items = { getString(R.string.TKN_photograph),
				getString(R.string.TKN_album) };
		Dialog dlg = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.TKN_choose))
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						String str = Environment.getExternalStorageState();
						// Both sources need mounted external storage because the camera writes its
						// file there; otherwise only a toast is shown.
						if (str.equals(Environment.MEDIA_MOUNTED)) {
							// Clears the picture selection shared through ImageMerger, which
							// request 5 reads back once ImageWatchActivity returns.
							ImageMerger.getInstance().clearSelectedImgUri();
							if (item == 1) {
								Intent i = new Intent(Intent.ACTION_PICK, null);
								i.setDataAndType(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										"image/*");
								startActivityForResult(i, 2);
							} else {
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								// The camera stores its full-size picture as temp.jpg in the
								// external storage root, the same path read back for request 1.
								intent.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(new File(Environment
												.getExternalStorageDirectory(),
												"temp.jpg")));
								startActivityForResult(intent, 1);
							}
						} else {
							showToastLong(R.string.TKN_sd);
						}
					}
				}).create();
		dlg.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 5: image chosen in ImageWatchActivity
		if (requestCode == 5) {
			// A null selection returns early, leaving the previous picture and string in place.
			_selectedUri = ImageMerger.getInstance().getSelectedImgUri();
			if (_selectedUri == null) {
				return;
			}
			try {
				bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
						_selectedUri);
				circleimageview_head.setImageBitmap(bitmap);
				// The bitmap is turned into bytes, then Base64 text, trimmed and held until the
				// next save sends it.
				picture_base64_string = new String(
						Base64Encoder.encode(FileUtil.Bitmap2Bytes(bitmap)))
						.trim();

			} catch (FileNotFoundException e) {
				// On a read failure the error is printed and picture_base64_string keeps its
				// earlier value.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// 1: camera
		if (requestCode == 1
				&& resultCode == Activity.RESULT_OK) {
			File picture = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");
			// The EXIF rotation of the camera file goes to ImageWatchActivity as degree; gallery
			// pictures are sent with 0.
			int degree = readPictureDegree(picture.getAbsolutePath());
			Intent intent = new Intent(this, ImageWatchActivity.class);
			intent.putExtra("degree", degree);
			intent.putExtra("URI", Uri.fromFile(picture).toString());
			startActivityForResult(intent, 5);
		}
		// 2: gallery
		if (requestCode == 2
				&& data != null) {
			Intent intent = new Intent(this, ImageWatchActivity.class);
			intent.putExtra("degree", 0);
			// data.getData is the content URI of the picked image; ImageWatchActivity receives it
			// as a string and answers through request 5.
			intent.putExtra("URI", data.getData().toString());
			startActivityForResult(intent, 5);
		}
		// For 1000 to 1002 the value is taken whenever data is present. The edit screens finish
		// without data on back, so the old value stays.
		if (requestCode == 1000) {
			if (data != null) {
				city = data.getStringExtra("CITY");
				city_text.setText(city);
			}
		} else if (requestCode == 1001) {
			if (data != null) {
				nickname = data.getStringExtra("NICKNAME");
				nickname_text.setText(nickname);
			}
		} else if (requestCode == 1002) {
			if (data != null) {
				Des = data.getStringExtra("INTRODUCE");
				summary_textview.setText(Des);

			}
		}
	}

	/**
	 * <p>
	 * Description:计算图片的旋转角度
	 * <p>
	 * 
	 * @param path
	 * @return
	 */
	public static int readPictureDegree(String path) {
		// Maps the EXIF orientation tag to degrees: ROTATE_90 gives 90, ROTATE_180 gives 180 and
		// ROTATE_270 gives 270. A missing tag defaults to NORMAL, and that, any other value or a
		// read failure all give 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	@Override
	public void onResume() {
		// The activity is registered on every resume and removed on pause, so it is the model's
		// observer while it is in the foreground.
		editusermodel.addObserver(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		editusermodel.deleteObserver(this);
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		editusermodel.deleteObserver(this);
	}

	@Override
	public void onDestroy() {
		editusermodel.deleteObserver(this);
		editusermodel = null;
		super.onDestroy();
	}

	private void resh() {
		// The refresh is posted to the handler and reads UserData when it runs, so after a save it
		// shows the values the model stored.
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				ImageLoader.getInstance()
						.displayImage(UserData.getInstance().getHeadimg(),
								circleimageview_head);
				nickname_text.setText(UserData.getInstance().getNickname());
				getsex(UserData.getInstance().getGender());
				sex_text.setText(sex);
				city_text.setText(UserData.getInstance().getAddress());
			}
		});
	}

	@Override
	public void update(Observable observable, Object data) {
		Enum<JsonModel.JsonState> e = (Enum<JsonModel.JsonState>) data;
		cancelProgressDialog();
		// SECCUSEE_ERROR comes from a reply that parsed to null and shows the text in
		// JsonModel.ErrorString. ERROR and ERROR_NO_CONNECT both fall through to the connection
		// message.
		if (e == JsonModel.JsonState.SECCUSEE) {
			resh();
			showToast(R.string.edit_suffce);
		} else if (e == JsonModel.JsonState.SECCUSEE_ERROR) {
			showToastLong(JsonModel.ErrorString);
		} else {
			showToastLong(R.string.TKN_connet_wrong);
		}
	}
}
