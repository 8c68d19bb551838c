/*
 * Settings screen whose rows open other screens, clear the image caches, sign the user out, or ask
 * the server whether a newer app version exists. An update check shows a progress dialog and hands
 * the version to the shared SetListModel, and the result comes back through update as a JsonState.
 * A success either shows a toast or opens the ask-update dialog. That dialog's update button
 * starts an APK download through TabHostModel, and the download's result arrives through the same
 * update method, told apart by which Observable sent it.
 */
package com.dranevel.photoshop.set;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.connect.JsonModel.JsonState;
import com.dranevel.photoshop.main.HeadActivity;
import com.dranevel.photoshop.main.TabHostActivity;
import com.dranevel.photoshop.main.TabHostModel;
import com.dranevel.photoshop.util.AskUpdateProgress;
import com.dranevel.photoshop.util.MyApplication;
import com.dranevel.photoshop.util.UpdateProgress;

import java.util.Observable;
import java.util.Observer;

public class SetListActivity extends HeadActivity implements Observer {
	private RelativeLayout	relativelayout_show,relativelayout_collect,relativelayout_comment,relativelayout_update,relativelayout_about;
	private Button	 btn_update, btn_cancel;
	private Button  register_button =	null;
	private SetListModel	 setlistmodel;	
	/**
	 * Id passed to showDialog; onCreateDialog builds the ask-update dialog for it.
	 */
	private final int	 DIALOG_ASKUPDATE 	= 10002;
	private	AskUpdateProgress    askupdateDialog;
	private	UpdateProgress    updateDialog;
	private TextView textview_update;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setlistactivity);	
		// getInstance returns one shared model, so the download link and message it holds outlive
		// this activity.
		setlistmodel	= SetListModel.getInstance();
		initlayout();			
	}

	private void initTobBar() {
		Init(this.getString(R.string.me_store),true);
		right_textview.setVisibility(View.GONE);
		button_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}	
	
	private void initlayout()
	{
		initTobBar();			
		relativelayout_show =	(RelativeLayout) findViewById(R.id.relativelayout_show);
		relativelayout_collect =	(RelativeLayout) findViewById(R.id.relativelayout_collect);
		relativelayout_comment =	(RelativeLayout) findViewById(R.id.relativelayout_comment);
		relativelayout_update =	(RelativeLayout) findViewById(R.id.relativelayout_update);
		relativelayout_about =	(RelativeLayout) findViewById(R.id.relativelayout_about);
		register_button	=(Button)this.findViewById(R.id.register_button);
		textview_update =	(TextView) findViewById(R.id.textview_update);
		// The label text and the version sent by send_upgrade are both fixed in code as 1.0.0, so
		// they must be changed together.
		String updatestring	=	"当前版本：1.0.0";
		textview_update.setText(updatestring);
		relativelayout_update.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts the server check; its answer arrives later through update.
				send_upgrade("1.0.0");
			}
		});
		relativelayout_comment.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
				gotoClearCache();
			}
		});
		
		relativelayout_show.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					{
		          // Hands a market URI for a fixed package id to whichever installed app handles
		          // that scheme.
		          Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.dranevel.zatoufadaquan"));  
			      startActivity(intent);   
					}
			
			}
		});
		
		relativelayout_collect.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(SetListActivity.this,SuggestionActivity.class);
					startActivity(intent);
			}
		});
		
		relativelayout_about.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(SetListActivity.this,AboutUsActivity.class);
					startActivity(intent);
			}
		});
		
		register_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { 
				// Blanking the stored username, password and uid, then clearing the login flag, is
				// what signs the user out.
				TabHostModel.getInstance().getDatabase().setDB("username", "");
				TabHostModel.getInstance().getDatabase().setDB("password", "");
				TabHostModel.getInstance().getDatabase().setDB("uid", "");
				MyApplication.getInstance().setLogin(false);
				Intent intent = new Intent(SetListActivity.this,TabHostActivity.class);
				// CLEAR_TOP removes any activities above an existing TabHostActivity in the task.
				// The finish call below closes this screen in either case.
				intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}  
		})		;
	}
		
	private void send_upgrade(String	version)
	{
		// The progress dialog stays up until update cancels it when the model reports back.
		this.showProgressDialog();
		setlistmodel.sendupgrade(version);
	}	

	@Override
    public void onResume() {
		// The activity is registered with the model only between onResume and onPause.
		setlistmodel.addObserver(this);
        super.onResume();
    }
	@Override
    public void onPause() {
        
		setlistmodel.deleteObserver(this);
    	super.onPause();
    }
	@Override
	public void onStop() {
		super.onStop();
		setlistmodel.deleteObserver(this);
	}
    
	@Override
    public void onDestroy() {
		setlistmodel.deleteObserver(this);
		// Drops this activity's reference, while the singleton itself keeps its data.
		setlistmodel	=	null;
        super.onDestroy();
    }
	
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog	=	null;
		switch (id) {
		case DIALOG_ASKUPDATE:
			// showDialog creates a dialog id only once and then reuses it; showDIALOG_ASKUPDATE
			// sets the model's current message on the reused dialog.
			if (askupdateDialog==null) {
				// Built only on the first request for this id, with the model's message at that
				// moment.
				askupdateDialog	=	new AskUpdateProgress(this,R.style.Custom_Progress);
				String updatetitle	=	null;
				updatetitle	=	getResources().getString(R.string.update_title_sting);
				askupdateDialog.setTitle(updatetitle);
				askupdateDialog.setContentView(R.layout.progress_askupdate);
	
				String  content	=	setlistmodel.getInfo();
				
				askupdateDialog.setMessage(content);	
				
				btn_update = askupdateDialog.getBtn_update();
				btn_cancel = askupdateDialog.getBtn_cancel();
				btn_update.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The activity registers with TabHostModel before the download starts, so
						// the download result reaches update.
						askupdateDialog.cancel();
						updateDialog = new UpdateProgress(SetListActivity.this, R.style.Custom_Progress);
						updateDialog.show();
						TabHostModel.getInstance().addObserver(SetListActivity.this);
						// Downloads from the link the last upgrade check stored, under the file
						// name photoshop.apk.
						TabHostModel.getInstance().senddown(setlistmodel.getDownappurl(), "photoshop.apk");
					}
				});	
				btn_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						askupdateDialog.cancel();
					}
				});
				// The back key closes the dialog, but a touch outside it does not.
				askupdateDialog.setCancelable(true);
				askupdateDialog.setCanceledOnTouchOutside(false);
				askupdateDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
				WindowManager.LayoutParams lp =	askupdateDialog.getWindow().getAttributes();  
				// Keeps the dialog window fully opaque and leaves the screen behind it undimmed.
				lp.alpha = 1.0f;        
				lp.dimAmount = 0.0f;
				askupdateDialog.getWindow().setAttributes(lp);
				dialog	=	askupdateDialog;
				break;
			}	
			// an already created ask-update dialog falls through to the update dialog
		default:
			dialog	=	updateDialog;
			break;
		}
		return dialog;
	}
	

	

	private void gotoClearCache(){
		// Both image-loader caches, memory and disc, are cleared between showing and cancelling
		// the progress dialog.
		this.showProgressDialog();
		MyApplication.imageLoader.clearMemoryCache();
		MyApplication.imageLoader.clearDiscCache();
		this.cancelProgressDialog();
	}


	
	public void showDIALOG_ASKUPDATE(){
		if (askupdateDialog != null) {
			askupdateDialog.setMessage(setlistmodel.getInfo());
		}
		this.showDialog(DIALOG_ASKUPDATE);
	}
	
	public void update(Observable obj, Object arg) {
				// Every state sent by these models is a JsonState, so the cast holds for both
				// sources.
				JsonState state = (JsonState) arg; 
				this.cancelProgressDialog();
				if (obj == TabHostModel.getInstance()) {
					// the update download
					obj.deleteObserver(this);
					updateDialog.cancel();
					// SECCUSEE_TWO launches the install intent; any other state shows the
					// connection-failure toast.
					if (state == JsonState.SECCUSEE_TWO)
						startActivity(TabHostModel.getInstance().getInstallIntent());
					else
						this.showToastLong(R.string.TKN_connet_wrong);
					return;
				}
				if(state == JsonState.SECCUSEE)
				{		
					// For example, a server Update value of 2 shows a toast, while 0 or 1 opens
					// the dialog with the Des text.
					int upadte	=	setlistmodel.getupdate();
					if (upadte ==2) {
						this.showToastLong(R.string.set_update_on);
					}else 
						this.showDIALOG_ASKUPDATE();
				}
				else if(state == JsonState.SECCUSEE_ERROR)
				{	
					// For a server-side error, the message comes from JsonModel.ErrorString.
					this.showToastLong(JsonModel.ErrorString);
				}else {
					this.showToastLong(R.string.TKN_connet_wrong);
				}
	}
	
}
