/*
 * Runs the login form: it checks a username and password, sends them through the LoginModel
 * singleton, and handles the result in update as an observer of that model. When both a username
 * and a password are stored in the database, the form opens prefilled with them. A successful
 * login saves both values back and opens TabHostActivity. The top bar links to the registration
 * screen, and a text link opens ForgetPassWordActivity.
 */
package com.dranevel.photoshop.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.main.HeadActivity;
import com.dranevel.photoshop.main.TabHostActivity;
import com.dranevel.photoshop.main.TabHostModel;

import java.util.Observable;
import java.util.Observer;

/**
 * 
 * 功能:登录界面
 */
public class LoginActivity extends HeadActivity implements Observer{
	private EditText edit_username            =null;
	private EditText edit_password       =null;
	private TextView txt_forget_password     =null;
	private Button   btn_login           =null;
	private Button btn_login_weixin     =null;
	private Button btn_login_sina      =null;
	private Button btn_login_qq          =null;
	private String _UserName="";
	private String _PassWord="";
	private LoginModel loginmodel;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginactivity);
		loginmodel=LoginModel.getInstance();
		loginmodel.addObserver(this);
		initlayout();
		// Prefill needs both keys to be non-empty. After a reset, ForgetPassWordModel saves
		// "username" and ForgetPassWordActivity saves "password", so a reset also fills this form.
		if(!TabHostModel.getInstance().getDatabase().getDBString("username").equals("")&&!TabHostModel.getInstance().getDatabase().getDBString("password").equals("")){
			 edit_username.setText(TabHostModel.getInstance().getDatabase().getDBString("username"));
			 edit_password.setText(TabHostModel.getInstance().getDatabase().getDBString("password"));
		}
	}
	private void initlayout(){
		edit_username=(EditText) findViewById(R.id.edit_username);
		edit_password=(EditText) findViewById(R.id.edit_password);
		txt_forget_password=(TextView) findViewById(R.id.txt_forget_password);
		btn_login=(Button) findViewById(R.id.btn_login);
		txt_forget_password.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(LoginActivity.this,ForgetPassWordActivity.class);
				startActivity(intent);
			}
		});
		btn_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The username is kept as typed while the password is trimmed, so " abc123 " is
				// sent as "abc123".
				_UserName=edit_username.getText().toString();
				_PassWord=edit_password.getText().toString().trim();
				if(_UserName.equals("")){
					showToastLong(R.string.register_email_hint);
				}else if(_PassWord.equals("")){
					showToastLong(R.string.input_password);
				}else if(_PassWord.length()<6){
					showToastLong(R.string.password_error);
				}else{
					send_login(_UserName, _PassWord);
				}
			}
		});
		initTobBar();
	}
	private void send_login(String username,String password){
		showProgressDialog();
		loginmodel.sendlogin(username,password);
	}
	 private void initTobBar(){
		 Init(getString(R.string.login_please),true);
		 button_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LoginActivity.this.finish();
			}
		});
		right_textview.setVisibility(View.VISIBLE);
		right_textview.setText(getString(R.string.regsiter_string));
		right_textview.setOnClickListener(new View.OnClickListener() {
				@Override
			public void onClick(View v) {
				Intent intent=new Intent(LoginActivity.this,EmailRegisterActivity.class);
				startActivity(intent);
			}
		});
	 }
	

	

	
	@Override
	public void onResume() {
		// Re-adding is harmless because java.util.Observable holds each observer only once;
		// onPause removes it, so results are only handled while this screen is in front.
		loginmodel.addObserver(this);
		super.onResume();
	}
	@Override
	public void onPause() {
		loginmodel.deleteObserver(this);
		super.onPause();
	}
	@Override
	public void onStop() {
		super.onStop();
		loginmodel.deleteObserver(this);
	}
	@Override
	public void onDestroy() {
		loginmodel.deleteObserver(this);
		loginmodel=null;
		super.onDestroy();
	}
	@Override
	public void update(Observable observable, Object data) {
		Enum<JsonModel.JsonState> state=(Enum<JsonModel.JsonState>) data;
		cancelProgressDialog();
		if(state==JsonModel.JsonState.SECCUSEE){
			// LoginModel stores the session and uid but not these two values, so they are saved
			// here for the next prefill.
			TabHostModel.getInstance().getDatabase().setDB("username", _UserName);
			TabHostModel.getInstance().getDatabase().setDB("password", _PassWord);
			showToastLong(R.string.login_success);
			Intent intent=new Intent(LoginActivity.this,TabHostActivity.class);
			// CLEAR_TOP closes the activities above an existing TabHostActivity, leaving no login
			// screens behind it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
			startActivity(intent);
			finish();
		}else if(state==JsonModel.JsonState.SECCUSEE_ERROR){
			showToastLong(JsonModel.ErrorString);
		}else{
			showToastLong(R.string.TKN_connet_wrong);
		}
	}
}
