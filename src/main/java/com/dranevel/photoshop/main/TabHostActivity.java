/*
 * Hosts four child activities in a TabHost inside an ActivityGroup and keeps a custom bottom bar
 * in step with the current tab. The fourth tab opens only for a logged-in user. On creation it
 * observes the process-wide TabHostModel and requests an upgrade check. Model events arrive in
 * update(): an available upgrade opens an ask dialog, accepting it starts a download behind a
 * progress dialog, and a finished download launches the package installer. A TOUCH_NEW broadcast
 * resets the user's new-reply count, and two back presses within two seconds end the whole
 * process.
 */
package com.dranevel.photoshop.main;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.course.CourseMakeupListActivity;
import com.dranevel.photoshop.course.CourseManicureListActivity;
import com.dranevel.photoshop.course.CourseSalonListActivity;
import com.dranevel.photoshop.data.UserData;
import com.dranevel.photoshop.login.LoginActivity;
import com.dranevel.photoshop.me.MeActivity;
import com.dranevel.photoshop.util.AskUpdateProgress;
import com.dranevel.photoshop.util.MyApplication;
import com.dranevel.photoshop.util.UpdateProgress;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * ActivityGroup and getLocalActivityManager are deprecated platform APIs, hence the suppressed
 * warnings.
 */
@SuppressWarnings("deprecation")
public class TabHostActivity extends ActivityGroup implements Observer {

	private static final String TAG = "TabHostActivity";
	private TabHostModel tabhostmodel;
	
	private TabHost tabHost;
	/**
	 * Index 0–3 of the chosen tab; _bottomButtons and _imageViews are index-aligned with the tabs
	 * added in initTabhost.
	 */
	private int _selectedButton = 0;
	private List<LinearLayout> _bottomButtons;
	private List<ImageView> _imageViews;
	private int isfirst  = 0;
	
	// 判断是否要升级
	private final int DIALOG_ASKUPDATE = 10002;
	private AskUpdateProgress askupdateDialog;
	private UpdateProgress updateDialog;
	/**
	 * Upgrade description copied from the model just before the ask dialog is first shown.
	 */
	private String info = "";
	
	private Button btn_cancel;
	private Button btn_update;
	
	private Toast toast;
	private View toastRoot;
	private TextView tv;
	
	private ProgressBar progressbar;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		tabhostmodel = TabHostModel.getInstance();
		// Registering before send_upgrade, the last step of onCreate, ensures the upgrade result
		// reaches update().
		tabhostmodel.addObserver(this);
		
		setContentView(R.layout.main_tabhost);
		
		isfirst  = getIntent().getIntExtra("isfirst", 0);
		
		// The toast view is built first because showToastLong writes into tv.
		inittoast();
		
		tabHost = (TabHost)findViewById(R.id.tabhost);
		// setup with the local activity manager is required before tabs whose content is an Intent
		// can be added.
		tabHost.setup(getLocalActivityManager());
		
		
		// Fills the button and image lists that updateBottomButtons and selectTab index into.
		setBottomBarButtons();
		
		initTabhost();
		
		updateBottomButtons();
		
		tabHost.setCurrentTab(0);
		
		receiver = new SendBroadcastReceiver();
		registerReceiver(receiver, initFilter());
		send_upgrade("1.0.0");
	}
	
	private IntentFilter intentFilter = null;

	/**
	 * Built once and reused, matching only TOUCH_NEW.
	 */
	private IntentFilter initFilter() {
		if (intentFilter == null) {
			intentFilter = new IntentFilter();
			intentFilter.addAction(TabHostModel.TOUCH_NEW);
		}
		return intentFilter;
		
	}
	
	private BroadcastReceiver receiver = null;

	class SendBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(TabHostModel.TOUCH_NEW)) {
				UserData.getInstance().setNewReply(0);
			}

		}
	}
	
	private void inittoast() {
		toastRoot = getLayoutInflater().inflate(R.layout.toast_my, null);
		toast = new Toast(getApplicationContext());
		toast.setView(toastRoot);
		toast.setGravity(Gravity.CENTER, 0, 0);
		tv = (TextView) toastRoot.findViewById(R.id.TextViewInfo);
	}
	
	private void updateBottomButtons(){
		// Expects exactly four bottom buttons; only the one at _selectedButton ends up selected.
		for (int i=0; i<4; i++){
			if (_selectedButton == i){
				_bottomButtons.get(i).setSelected(true);
			}else{
				_bottomButtons.get(i).setSelected(false);
			}
		}
	}
	
	private void selectTab(int idx) {
			
		selectImageView(idx);
			
		if (tabHost != null){
			tabHost.setCurrentTab(idx);
		}
	}
	
	private void selectImageView(int idx){
		
		
		// An idx outside 0–3 leaves every button and image unchanged.
		if (idx == 0){
			_bottomButtons.get(0).setSelected(true);
			_imageViews.get(0).setSelected(true);
			
			_bottomButtons.get(1).setSelected(false);
			_imageViews.get(1).setSelected(false);
			
			_bottomButtons.get(2).setSelected(false);
			_imageViews.get(2).setSelected(false);
			
			_bottomButtons.get(3).setSelected(false);
			_imageViews.get(3).setSelected(false);
		}else if (idx == 1){
			_bottomButtons.get(0).setSelected(false);
			_imageViews.get(0).setSelected(false);
			
			_bottomButtons.get(1).setSelected(true);
			_imageViews.get(1).setSelected(true);
			
			_bottomButtons.get(2).setSelected(false);
			_imageViews.get(2).setSelected(false);
			
			_bottomButtons.get(3).setSelected(false);
			_imageViews.get(3).setSelected(false);
		}else if (idx == 2){
			_bottomButtons.get(0).setSelected(false);
			_imageViews.get(0).setSelected(false);
			
			_bottomButtons.get(1).setSelected(false);
			_imageViews.get(1).setSelected(false);
			
			_bottomButtons.get(2).setSelected(true);
			_imageViews.get(2).setSelected(true);
			
			_bottomButtons.get(3).setSelected(false);
			_imageViews.get(3).setSelected(false);
		}else if (idx == 3){
			_bottomButtons.get(0).setSelected(false);
			_imageViews.get(0).setSelected(false);
			
			_bottomButtons.get(1).setSelected(false);
			_imageViews.get(1).setSelected(false);
			
			_bottomButtons.get(2).setSelected(false);
			_imageViews.get(2).setSelected(false);
			
			_bottomButtons.get(3).setSelected(true);
			_imageViews.get(3).setSelected(true);
		}
	}
	
	
	private void initTabhost() {
	
		// This order fixes the tab indexes used everywhere else: 0 CourseSalonListActivity, 1
		// CourseManicureListActivity, 2 CourseMakeupListActivity, 3 MeActivity.
		tabHost.addTab(tabHost.newTabSpec("first")
				.setIndicator("first")
				.setContent(new Intent(this, CourseSalonListActivity.class)));
		
		tabHost.addTab(tabHost.newTabSpec("second")
				.setIndicator("second")
				.setContent(new Intent(this, CourseManicureListActivity.class)));
		
		tabHost.addTab(tabHost.newTabSpec("third")
				.setIndicator("third")
				.setContent(new Intent(this, CourseMakeupListActivity.class)));
		
		tabHost.addTab(tabHost.newTabSpec("four")
				.setIndicator("four")
				.setContent(new Intent(this, MeActivity.class)));
		
		
	}
	
	private void setBottomBarButtons(){
		// The lists are filled only once, but click listeners are attached again on every call.
		if (_bottomButtons == null){
			_bottomButtons =  new ArrayList<LinearLayout>(4);
			_imageViews = new ArrayList<ImageView>(4);
			
			_bottomButtons.add((LinearLayout) findViewById(R.id.layout_1));
			_bottomButtons.add((LinearLayout) findViewById(R.id.layout_2));
			_bottomButtons.add((LinearLayout) findViewById(R.id.layout_3));
			_bottomButtons.add((LinearLayout) findViewById(R.id.layout_4));
			
			_imageViews.add((ImageView) findViewById(R.id.image_1));
			_imageViews.add((ImageView) findViewById(R.id.image_2));
			_imageViews.add((ImageView) findViewById(R.id.image_3));
			_imageViews.add((ImageView) findViewById(R.id.image_4));
		}
		
		_bottomButtons.get(0).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				_selectedButton = 0;
				updateBottomButtons();
				selectTab(_selectedButton);
			}
			
		});
		
		_bottomButtons.get(1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				_selectedButton = 1;
				updateBottomButtons();
				selectTab(_selectedButton);
			}
			
		});
		_bottomButtons.get(2).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				_selectedButton = 2;
				updateBottomButtons();
				selectTab(_selectedButton);
			}
			
		});
		_bottomButtons.get(3).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The fourth tab needs a login; otherwise LoginActivity opens and the current
				// selection stays as it was.
				if (MyApplication.getInstance().isLogin()){
				_selectedButton = 3;
				updateBottomButtons();
				selectTab(_selectedButton);	
				}else{
					Intent intent = new Intent(
							TabHostActivity.this,
							LoginActivity.class);
					startActivity(intent);
				}
			}
			
		});
	}
	
	private void send_upgrade(String ver){
		tabhostmodel.sendupgrade(ver);
	}
	
	//是否升级
	public void showDIALOG_ASKUPDATE(){
		// Uses the managed-dialog path, so onCreateDialog builds the dialog only the first time;
		// later calls reshow that instance with the message it was given then.
		showDialog(DIALOG_ASKUPDATE);	
	}
	
	public void cancelDIALOG_ASKUPDATE(){
		// Despite its name, this closes the download progress dialog; updateDialog must be
		// non-null, which update() checks first.
		updateDialog.cancel();
	}
	
	 @Override
	protected Dialog onCreateDialog(int id) {
		 Dialog dialog = null;
			switch (id) {
			case DIALOG_ASKUPDATE:
				// The ask dialog is built once and kept in askupdateDialog.
				if (askupdateDialog == null) {
					this.askupdateDialog = new AskUpdateProgress(this,R.style.Custom_Progress);
					String title_sting = this.getResources().getString(R.string.update_title_sting);
					askupdateDialog.setTitle(title_sting);
					askupdateDialog.setContentView(R.layout.progress_askupdate);
					askupdateDialog.setMessage(info);
					btn_update = askupdateDialog.getBtn_update();
					btn_cancel = askupdateDialog.getBtn_cancel();
					btn_update.setOnClickListener(new android.view.View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The ask dialog closes, a progress dialog replaces it and the
							// download from getDownappurl() begins; completion comes back to
							// update() as SECCUSEE_TWO.
							askupdateDialog.cancel();
							updateDialog = new UpdateProgress(TabHostActivity.this, R.style.Custom_Progress);
							updateDialog.show();
							tabhostmodel.senddown(tabhostmodel.getDownappurl(), "photoshop.apk");
						}
					});
					btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							askupdateDialog.cancel();
						}
					});
					askupdateDialog.setCancelable(true);
					// The back key may dismiss it but a touch outside may not; dimAmount 0 leaves
					// the screen behind undimmed.
					askupdateDialog.setCanceledOnTouchOutside(false);
					askupdateDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
					WindowManager.LayoutParams lp =askupdateDialog.getWindow().getAttributes();
					lp.alpha = 1.0f;
					lp.dimAmount = 0f;
					askupdateDialog.getWindow().setAttributes(lp);
					dialog = askupdateDialog;
					break;
				} 
				// an already created dialog falls through to the default
			default:
				// Any other id gets the progress dialog, which stays null until the update button
				// has been pressed.
				dialog = updateDialog;
				break;
			}
			return dialog;
			
	}
				
	
	private long exitTime = 0L;
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-up of BACK is consumed, which keeps the default back handling from
		// finishing this activity; the key-down still passes to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			exitactivity();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	};
	
	public void exitactivity() {
		// Because exitTime starts at 0, the first press always shows the hint. Example: a press at
		// 10,000 ms records that time; a second press at 11,500 ms (1,500 ≤ 2,000) exits, while
		// one at 12,500 ms (2,500) shows the hint again and resets exitTime.
		if ((System.currentTimeMillis() - exitTime) > 2000L) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
					.show();
			exitTime = System.currentTimeMillis();
		} else {
			onFinish(TabHostModel.MAINMODEL_EXIT);
		}
	}
	
	private void onFinish(int command) {
		// Records the exit command in TabHostModel's static _command and lets the analytics
		// library save its data before the process is killed.
		TabHostModel._command = command;
		MobclickAgent.onKillProcess(this);
		clearModel();
	}

	
	private void clearModel() {
		// Both singletons are reset before the activity finishes and the process exits.
		TabHostModel.getInstance().clean();
		MyApplication.getInstance().clean();
		this.finish();
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.gc();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Detaches from the process-wide model so it stops notifying a destroyed activity.
		tabhostmodel.deleteObserver(this);
		
		try {
			// unregisterReceiver throws if the receiver is not registered; the catch keeps
			// onDestroy going on to super.onDestroy().
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}


	@Override
	public void update(Observable observable, Object data) {
		// Model events arrive as JsonState values compared by identity. An upgrade reply opens the
		// ask dialog only when Update is 1; any other value does nothing.
		if (data == JsonModel.JsonState.SECCUSEE) {
			if (tabhostmodel.getupdate() == 1){
				info = tabhostmodel.getDownInfo();
				showDIALOG_ASKUPDATE();
			} 
		} else if (data == JsonModel.JsonState.SECCUSEE_TWO) {
			// the download this screen started (the settings screen starts its own)
			if (updateDialog != null && updateDialog.isShowing()) {
				cancelDIALOG_ASKUPDATE();
				startActivity(tabhostmodel.getInstallIntent());
			}
		} else if (data == JsonModel.JsonState.SECCUSEE_ERROR) {
			// TabHostModel sends SECCUSEE_ERROR when parseJsonRpc rejects the upgrade reply; ERROR
			// and ERROR_NO_CONNECT both fall to the generic connection message below.
			showToastLong(JsonModel.ErrorString);
		} else {
			showToastLong(R.string.TKN_connet_wrong);
		}
	}
	/**
	 * Both overloads reuse the one custom toast, so a new message replaces the text of one still
	 * on screen.
	 */
	public void showToastLong(int id){
		tv.setText(id);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
	public void showToastLong(String string){
		tv.setText(string);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
	
}
