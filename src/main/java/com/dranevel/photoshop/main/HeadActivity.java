/*
 * Base activity for the app's screens: it builds one custom centered toast, wires the shared
 * header bar through Init, shows and removes a managed waiting dialog, and reports resume and
 * pause to Umeng analytics. Subclasses call setContentView and then Init so the header views can
 * be found. zsye_exit leaves an exit command in TabHostModel and returns to MainActivity. The
 * constants are shared request codes and photo and paging codes.
 */
package com.dranevel.photoshop.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.show.ShowPictureListActivity;
import com.dranevel.photoshop.util.CustomProgress;
import com.dranevel.photoshop.util.Indicator;
import com.umeng.analytics.MobclickAgent;

public class HeadActivity extends Activity {
	String TAG ="HeadActivity";
	
	/* 显示日历 +解析json用 Code */
	protected final static int SHOW_DATAPICK = 0;
	protected final static int PageNum = 10;
	/* 用于拍照 Code */
	protected static final int NONE = 0;
	protected static final int PHOTOHRAPH = 1;
	protected static final int PHOTOZOOM = 2;
	
	protected static final String IMAGE_UNSPECIFIED = "image/*";
	
	/*activity result Code*/
	public static  final int REQUEST_AUTH_ACTIVITY_CODE = 3;
	public static  final int RESULT_CODE = 4;
	public static  final int TAKEPWRITEACTIVITY = 5;
	public static  final int EDITUSER = 6;
	public static  final int SMSACTIVITY = 7;
	public static final int REQUEST_TESTVIEW = 8;
	public static final int REQUEST_DELE_PICTURE = 9;
	public static final int REQUEST_REPLY_PICTURE = 10;
	public static final int REQUEST_REPLY_HOST_PICTURE = 11;
	public static final int REQUEST_TAKE_PICTURE = 12;
	public static final int DELE_TAKE_PICTURE = 13;
	public static final int FRAGMENT_TAKE_PICTURE = 14;
	//loading
	public CustomProgress _waitingDialog = null;
	public static boolean isloadCachedicon_wode = false; 
	// header bar
	public ImageButton button_back;
	public TextView meifa_textview,meijia_textview,title_textview,right_textview;
	public ImageView moveimage,jiaocheng_imageview,show_imageview,right_imageview;
	
	public RelativeLayout top_bar_buttons;
	protected RelativeLayout layout1,layout2;
	public ImageView cursor;
	public Indicator indicatortextview,mIndicator;
	
	/**
	 * Built once in onCreate and reused by every showToast variant, so a new message replaces the
	 * text on the same Toast.
	 */
	private Toast toast;
	private View toastRoot;
	private TextView tv;
	
	
	
	private boolean runnigProgressBar = false;
	private boolean isRefreshbarValid = true;
	/**
	 * Also used as the case label in onCreateDialog.
	 */
	private final int DIALOG_WAITING = 10001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 提示框
		toastRoot =  this.getLayoutInflater().inflate(R.layout.toast_my, null);
		toast = new Toast(getApplicationContext());
		toast.setView(toastRoot);
		toast.setGravity(Gravity.CENTER, 0, 0);
		tv = (TextView)toastRoot.findViewById(R.id.TextViewInfo);
	}
	
	private Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	public Handler getHandler() {
		return _handler;
	}

	/**
	 * Views missing from the subclass layout come back null; only show_imageview is checked, so
	 * title_textview must exist or setText throws. bRefreshbarValid is only stored.
	 */
	protected void Init(String title,boolean bRefreshbarValid) {
		isRefreshbarValid = bRefreshbarValid;
		indicatortextview = (Indicator)findViewById(R.id.indicatortextview);
		mIndicator = (Indicator)findViewById(R.id.indicator);
		layout1 = (RelativeLayout)findViewById(R.id.layoutone);
		layout2 = (RelativeLayout)findViewById(R.id.layouttwo);
		top_bar_buttons = (RelativeLayout)findViewById(R.id.top_bar_buttons);
		button_back = (ImageButton)findViewById(R.id.button_back);
		
		meifa_textview = (TextView)findViewById(R.id.meifa_imagebutton);
		meijia_textview = (TextView)findViewById(R.id.meijia_imagebutton);
		title_textview = (TextView)findViewById(R.id.title_textview);
		right_textview = (TextView)findViewById(R.id.right_textview);
		moveimage = (ImageView)findViewById(R.id.moveimage);
		jiaocheng_imageview = (ImageView)findViewById(R.id.jiaocheng_imageview);
		show_imageview = (ImageView)findViewById(R.id.show_imageview);
		right_imageview = (ImageView)findViewById(R.id.right_imageview);
		title_textview.setText(title);
		if (show_imageview != null) {
			// the course tabs' way to the picture feed
			show_imageview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(HeadActivity.this, ShowPictureListActivity.class));
				}
			});
		}

	}
	

	public void zsye_exit()
	{
		onFinish(TabHostModel.MAINMODEL_EXIT);
	}

	private void onFinish(int command) {
		// The command is left in the static TabHostModel._command before MainActivity is started.
		TabHostModel._command = command;
		Intent intent = new Intent(HeadActivity.this,MainActivity.class);
		// CLEAR_TOP finishes any activities above an existing MainActivity in the task, and this
		// one finishes as well.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		startActivity(intent);
		this.finish();
	}
	public void showProgressDialog() {
		// Removing first makes showDialog call onCreateDialog again, so each call shows a freshly
		// built dialog instead of the cached one.
		this.removeDialog(this.DIALOG_WAITING);
		this.showDialog(this.DIALOG_WAITING);
	}

	public void cancelProgressDialog() {
		// removeDialog dismisses the dialog and drops the cached instance.
		this.removeDialog(this.DIALOG_WAITING);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_WAITING:
			_waitingDialog = new CustomProgress(this, R.style.Custom_Progress);
			String tick_string = this.getResources().getString(
					R.string.TKN_dialog_waiting);
			_waitingDialog.setTitle("");
			_waitingDialog.setContentView(R.layout.progress_custom);
			_waitingDialog.setMessage(tick_string);
			// Back can cancel the dialog, but touching outside it cannot.
			_waitingDialog.setCancelable(true);
			_waitingDialog.setCanceledOnTouchOutside(false);
			_waitingDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			WindowManager.LayoutParams lp = _waitingDialog.getWindow()
					.getAttributes();
			// The dialog window is 70% opaque, and a dimAmount of 0 leaves the screen behind it
			// undimmed.
			lp.alpha = 0.7f;
			lp.dimAmount = 0.0f;
			_waitingDialog.getWindow().setAttributes(lp);
			return _waitingDialog;
		default:
			// Any id other than DIALOG_WAITING gets no dialog.
			return null;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
        // Paired with MobclickAgent.onPause so Umeng can time each screen session.
        MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
        MobclickAgent.onPause(this);
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * The Short variants use LENGTH_SHORT and the Long ones LENGTH_LONG; each takes either a
     * string resource id or a plain string.
     */
    public void showToast(int id) {
		tv.setText(id);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
    public void showToastString(String s) {
		tv.setText(s);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
    public void showToastLong(int id) {
		tv.setText(id);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
    public void showToastLong(String s) {
		tv.setText(s);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
}
