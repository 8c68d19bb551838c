/*
 * Runs the password-reset screen. The user first requests an SMS verification code for a mobile
 * number, then submits that number, the code and a new password. Both requests go through the
 * shared ForgetPassWordModel singleton, which this activity observes. update receives every
 * outcome and tells the two requests apart by state: the _TWO states answer the code request, and
 * the others answer the reset. A TimeCount countdown locks the code button after each code
 * request, and a successful reset stores the new password and opens TabHostActivity.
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

/**
 * 
 * 功能:找回密码
 */
public class ForgetPassWordActivity extends HeadActivity implements Observer{
	public static final int REQUEST=0X3E8;
	private EditText 	phone_edittext	     =null;
	private EditText    code_edittext        =null;
	private EditText edit_password            =null;
	private Button sure_button  =null;
	private Button code_button  =null;
	private String phonemumber=""; //手机号
	private String codenumber=""; //验证码
	private String _PassWord=""; //密码
	private ForgetPassWordModel forgetpasswordmodel;
	private TimeCount time;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpasswordactivity);
		// 120000 ms in total with a 1000 ms tick, so the code button stays locked for two minutes
		// and its label counts down once per second.
		time=new TimeCount(120000, 1000);
		forgetpasswordmodel=ForgetPassWordModel.getInstance();
		// Registration happens here and again in onResume; java.util.Observable ignores an
		// observer it already holds, so the second call adds no duplicate.
		forgetpasswordmodel.addObserver(this);
		initlayout();
	}
	private void initlayout(){
		phone_edittext=(EditText) findViewById(R.id.phone_edittext);
		code_edittext=(EditText) findViewById(R.id.code_edittext);
		edit_password=(EditText) findViewById(R.id.edit_password);
		sure_button=(Button) findViewById(R.id.sure_button);
		code_button=(Button) findViewById(R.id.code_button);
		code_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the submit button, this value is not trimmed, so a number with a trailing
				// space fails isMobileNO.
				phonemumber=phone_edittext.getText().toString();
				if(phonemumber.equals("")){	
					showToastLong(R.string.phone_empty_error);
				}else if(!isMobileNO(phonemumber)){
					showToastLong(R.string.phone_format_error);
				}else{
					// The countdown starts before the request is sent and runs whether or not the
					// code request later succeeds.
					time.start();
					send_code(phonemumber);
				}
			}
		});
		sure_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				phonemumber=phone_edittext.getText().toString().trim();
				_PassWord=edit_password.getText().toString().trim();
				codenumber=code_edittext.getText().toString().trim();
				// Checks run in this order and only the first failure is shown. The length test
				// runs on the trimmed password, so "12345 " becomes "12345" and is rejected as
				// five characters.
				if(codenumber.equals("")){
					showToastLong(R.string.register_code_hint);
				}else if(phonemumber.equals("")){
					showToastLong(R.string.phone_empty_error);
				}else if(!isMobileNO(phonemumber)){
					showToastLong(R.string.phone_format_error);
				}else if(_PassWord.equals("")){
					showToastLong(R.string.input_password);
				}else if(_PassWord.length()<6){
					showToastLong(R.string.password_error);
				}else{
					send_newword(phonemumber, _PassWord, codenumber);
				}
			}
		});
		initTobBar();
	}
	 private void initTobBar(){
		 Init(getString(R.string.TKN_findpassword),true);
		 right_textview.setVisibility(View.GONE);
		 button_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ForgetPassWordActivity.this.finish();
				}
			});
	 }
	/**
	 * 新密码请求
	 */
	 private void send_newword(String phonenumber,String password,String code){
		 showProgressDialog();
		 forgetpasswordmodel.send_newword(phonenumber,password,code);
	 }
	/**
	 * 请求验证码
	 */
	private void send_code(String Mobile){
		showProgressDialog();
		forgetpasswordmodel.send_forgetword_code(Mobile);	
	}
	/**
	 * 判断手机格式是否正确
	 */
	public boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits whose first three come from 13x, 145, 147, 15x except 154, 17x
		// or 18x; e.g. "13812345678" matches, while "15412345678" and "1381234567" do not.
		Pattern p = Pattern
				.compile("^((13[0-9])|(14[57])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	@Override
	public void onResume() {
		// Observation is dropped in onPause, so responses only reach this screen while it is in
		// the foreground.
		forgetpasswordmodel.addObserver(this);
		super.onResume();
	}
	@Override
	public void onPause() {
		forgetpasswordmodel.deleteObserver(this);
		super.onPause();
	}
	@Override
	public void onStop() {
		super.onStop();
		forgetpasswordmodel.deleteObserver(this);
	}
	@Override
	public void onDestroy() {
		// Cancelling stops further onTick and onFinish calls from touching the button after the
		// activity is gone.
		time.cancel();
		forgetpasswordmodel.deleteObserver(this);
		forgetpasswordmodel=null;
		super.onDestroy();
	}
	@Override
	public void update(Observable observable, Object data) {
		// The model passes a JsonState constant, so the identity comparisons below pick the
		// branch.
		Enum<JsonModel.JsonState> state=(Enum<JsonModel.JsonState>) data;
		cancelProgressDialog();
		if(state==JsonModel.JsonState.SECCUSEE){
			// Saves the new password under the same key LoginActivity reads to prefill its form.
			TabHostModel.getInstance().getDatabase().setDB("password", _PassWord);
			Intent intent=new Intent(ForgetPassWordActivity.this,TabHostActivity.class);
			// CLEAR_TOP closes the activities stacked above an existing TabHostActivity, so the
			// reset screen is not left behind it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
			startActivity(intent);
			finish();
			showToastLong(R.string.regist_success);
		}else if(state==JsonModel.JsonState.SECCUSEE_ERROR){
			showToastLong(JsonModel.ErrorString);	
		}else if(state==JsonModel.JsonState.SECCUSEE_TWO){
			showToastLong(R.string.send_code_success);
		}else if(state==JsonModel.JsonState.SECCUSEE_ERROR_TWO){
			showToastLong(JsonModel.ErrorString);	
		}else{
			showToastLong(R.string.TKN_connet_wrong);
		}
	}
	
	
	class TimeCount extends CountDownTimer{

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			code_button.setBackgroundResource(R.drawable.selector_commit_button);
			code_button.setText(R.string.vcode_string);
			code_button.setClickable(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			code_button.setBackgroundResource(R.drawable.selector_commit_button_two);
			code_button.setClickable(false);
			// Integer division gives whole seconds left; 45300 ms shows "45秒".
			code_button.setText(millisUntilFinished /1000 + "秒");
		}
	}
}
