/*
 * Phone-number sign-up screen: the user requests a verification code for a phone number, then
 * submits phone, password and code. Each button handler checks the input locally, shows the
 * waiting dialog and hands the request to the shared PhoneRegisterModel singleton. Results for
 * both requests come back through update() as JsonModel.JsonState values. The activity adds itself
 * as an observer in onCreate and onResume and removes itself on pause, stop and destroy. A
 * 120-second TimeCount locks the code button while it counts down.
 */
package com.dranevel.photoshop.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.main.HeadActivity;
import com.dranevel.photoshop.main.TabHostActivity;
import com.dranevel.photoshop.main.TabHostModel;

import java.util.Observable;
import java.util.Observer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneRegisterActivity extends HeadActivity implements Observer{
	private PhoneRegisterModel phoneregistermodel;
	private Button register_button;
	private EditText edit_phone=null,edit_code=null;
	private EditText password_edittext = null;
	/**
	 * Longitude and Latitude stay "0" here and are sent with the register request as they are;
	 * Code holds the typed verification code.
	 */
	private String _UserName = "", _PassWord = "",Longitude = "0",Latitude = "0",Code;
	private Button code_button;
	private TimeCount time;
	public static final int REQUEST = 1000;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phoneregisteractivity);
		// 120000 ms in total with 1000 ms ticks, so the code button counts down from about 120
		// seconds before it can be pressed again.
		time = new TimeCount(120000, 1000);
		phoneregistermodel = PhoneRegisterModel.getInstance();
		phoneregistermodel.addObserver(this);
		initlayout();
		}
	private void initlayout() {
		edit_phone =(EditText) findViewById(R.id.edit_phone);
		password_edittext = (EditText) findViewById(R.id.password_edittext);
		edit_code = (EditText) findViewById(R.id.edit_code);
		register_button = (Button) findViewById(
				R.id.register_button);
		code_button = (Button) findViewById(
				R.id.code_button);
		code_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				_UserName = edit_phone.getText().toString();
				// The empty check runs before the format check so that each case shows its own
				// message.
				if(_UserName.equals(""))
				{
					showToastLong(R.string.phone_register);
					return;
				}
				if(!isMobileNO(_UserName))
				{
					showToastLong(R.string.phone_format_error);
					return;
				}
				// The countdown starts before the request is sent, so the button stays locked even
				// if sending the code then fails.
				time.start();
				send_code(_UserName);
			}
		});
		register_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_UserName = edit_phone.getText().toString();
				_PassWord = password_edittext.getText().toString().trim();
				// Code and password are trimmed but the phone number is not, so surrounding spaces
				// make the number fail isMobileNO.
				Code = edit_code.getText().toString().trim();
				// Checks run in this order: code, phone empty, phone format, password empty, then
				// a password of at least 6 characters after trimming; the first failure shows its
				// toast and stops.
				if(Code.equals(""))
				{
					showToastLong(R.string.register_code_hint);
					return;
				}				
				if (_UserName.equals("")) {
					showToastLong(R.string.phone_empty_error);
					return;
				}
				if(!isMobileNO(_UserName))
				{
					showToastLong(R.string.phone_format_error);
					return;
				}
				if (_PassWord.equals("")) {
					showToastLong(R.string.input_password);
					return;
				}
				if(_PassWord.length()<6)
				{
					showToastLong(R.string.password_error);
					return;
				}
				send_phone_register(_UserName, _PassWord,Longitude,Latitude,Code);
			}
		});
		initTobBar();
	}
	private void initTobBar() {
		// Init looks up the header views, so it must run after setContentView; right_textview and
		// button_back are only set after this call.
		Init(getString(R.string.TKN_phone_register), true);
		button_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		right_textview.setVisibility(View.VISIBLE);
		right_textview.setText(getString(R.string.TKN_email_register));
		right_textview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PhoneRegisterActivity.this,EmailRegisterActivity.class);
				startActivity(intent);			
			}
		});
	}
	private void send_code(String Mobile)
	{
		showProgressDialog();
		phoneregistermodel.send_code(Mobile);
	}
	private void send_phone_register(String username,String password,String Longitude,String Latitude,String Code)
	{
		showProgressDialog();
		phoneregistermodel.send_phone_register(username,password,Longitude,Latitude,Code);
	}
	public boolean isMobileNO(String mobiles) { 
		// Matches exactly 11 digits with prefix 13x, 145, 147, 15x except 154, 17x or 18x; e.g.
		// "13812345678" matches, while "15412345678" and the 10-digit "1381234567" do not.
		Pattern p = Pattern.compile("^((13[0-9])|(14[57])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$"); 
		Matcher m = p.matcher(mobiles); 
		return m.matches(); 
	} 
	@Override
	public void onResume() {
		phoneregistermodel.addObserver(this);
		super.onResume();
	}
	@Override
	public void onPause() {
		// onResume adds the observer back, so results reach this screen only while it is in the
		// foreground.
		phoneregistermodel.deleteObserver(this);
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		phoneregistermodel.deleteObserver(this);
	}
	@Override
	public void onDestroy() {
		// The timer is cancelled so its ticks stop updating code_button once the activity is gone.
		time.cancel();
		phoneregistermodel.deleteObserver(this);
		phoneregistermodel = null;
		super.onDestroy();
	}
	@Override
	public void update(Observable observable, Object data) {
		// Both requests share this callback: the states ending in TWO come from send_code, the
		// plain ones from registration, and anything else, such as ERROR or ERROR_NO_CONNECT,
		// shows the generic connection message.
		Enum<JsonModel.JsonState> state = (Enum) data; 
		cancelProgressDialog();
		if(state == JsonModel.JsonState.SECCUSEE)
		{
			// These are the values captured at the last register click, stored so they are kept in
			// the local database under "username" and "password".
			TabHostModel.getInstance().getDatabase().setDB("username", _UserName);
			TabHostModel.getInstance().getDatabase().setDB("password", _PassWord);
			showToastLong(com.dranevel.photoshop.R.string.regist_success);
			Intent intent = new Intent(this,TabHostActivity.class);
			// CLEAR_TOP finishes any activities above an existing TabHostActivity in the task, and
			// finish() removes this screen too.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
		            | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY); 
			startActivity(intent);
			finish();
		}else if (state == JsonModel.JsonState.SECCUSEE_ERROR) {
			showToastLong(JsonModel.ErrorString);
		}else if (state == JsonModel.JsonState.SECCUSEE_TWO) {
			showToastLong(com.dranevel.photoshop.R.string.send_code_success);
		}else if (state == JsonModel.JsonState.SECCUSEE_ERROR_TWO) {
			showToastLong(JsonModel.ErrorString);
		}else {
			showToastLong(R.string.TKN_connet_wrong);
		}
	}
	/**
	 * onTick greys out and disables code_button and shows the seconds left; onFinish restores its
	 * look, text and clickability.
	 */
	class TimeCount extends CountDownTimer {       
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔        
			}        
		@Override        
		public void onFinish() {//计时完毕时触发      
			code_button.setBackgroundResource(R.drawable.selector_commit_button);
			code_button.setText(R.string.vcode_string);     
			code_button.setClickable(true);   
			}        
		 @Override        
		 public void onTick(long millisUntilFinished){//计时过程显示        
			code_button.setBackgroundResource(R.drawable.selector_commit_button_two);   
			code_button.setClickable(false);        
			// Integer division drops the remainder, e.g. 119500 ms left shows "119秒".
			code_button.setText(millisUntilFinished /1000+"秒");     
			}
		}
}
