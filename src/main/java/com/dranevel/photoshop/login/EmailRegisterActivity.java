/*
 * Runs the email sign-up screen. It checks the typed address and password, asks the shared
 * EmailRegisterModel to send them, and reacts when the model notifies it as an observer. On
 * success it saves the credentials, opens the tab host and closes itself; other outcomes show a
 * toast. It registers with the model in onCreate and onResume and removes itself in onPause,
 * onStop and onDestroy, so results that arrive while the screen is paused are not delivered to it.
 */
package com.dranevel.photoshop.login;

import android.content.Intent;
import android.os.Bundle;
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

public class EmailRegisterActivity extends HeadActivity implements Observer
{
	private EmailRegisterModel emailregistermodel;
	public static final int REQUEST = 1000;
	private Button register_button;
	private EditText username_edittext = null;
	private EditText password_edittext = null;
	private String _UserName = "";
	private String _PassWord = "";

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emailregisteractivity);
		emailregistermodel = EmailRegisterModel.getInstance();
		emailregistermodel.addObserver(this);
		initlayout();
	}
	
	private void initlayout()
	{
		username_edittext = (EditText) findViewById(R.id.username_edittext);
		password_edittext = (EditText) findViewById(R.id.password_edittext);
		register_button = (Button) findViewById(R.id.register_button);
		register_button.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{ 
				_UserName = username_edittext.getText().toString();
				// Only the password is trimmed. The address is checked as typed, so surrounding
				// spaces make isEmail fail.
				_PassWord = password_edittext.getText().toString().trim();
				
				
				// Checks run in order and stop at the first failure: empty address, bad address
				// format, empty password, then length. For example, a five-character password such
				// as abc12 is refused.
				if (_UserName.equals("")) 
				{
					showToastLong(R.string.register_email_hint);
				}
				else if (!isEmail(_UserName)) 
				{
					showToastLong(R.string.email_error);
				}
				else if (_PassWord.equals("")) 
				{
					showToastLong(R.string.input_password);
				}
				else if (_PassWord.length() < 6) 
				{
					showToastLong(R.string.password_error);
				}
				else 
				{
					send_register(_UserName,_PassWord);
				}
			}
		});
		initTobBar();
	}
	
	private void initTobBar() 
	{
		Init(getString(R.string.TKN_email_register), true);
		button_back.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		right_textview.setVisibility(View.VISIBLE);
		right_textview.setText(getString(R.string.TKN_phone_register));
		right_textview.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(EmailRegisterActivity.this, PhoneRegisterActivity.class);
				startActivity(intent);
			}
		});
	 }
	
	private void send_register(String username, String password)
	{
		showProgressDialog();
		emailregistermodel.send_register(username, password);
	}
	
	public boolean isEmail(String email)
	{  
        String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$"; 
        Pattern pattern = Pattern.compile(regex);  
        Matcher matcher = pattern.matcher(email);   
        return matcher.matches();  
	} 

	public void onResume() 
	{
		// Observable ignores an observer that is already registered, so adding it again after
		// onCreate does not cause duplicate updates.
		emailregistermodel.addObserver(this);
		super.onResume();
	}
	
	public void onPause() 
	{
		emailregistermodel.deleteObserver(this);
		super.onPause();
		
	}
	
	public void onStop() 
	{
		super.onStop();
		emailregistermodel.deleteObserver(this);
	}
	
	public void onDestroy() 
	{
		emailregistermodel.deleteObserver(this);
		emailregistermodel = null;
		super.onDestroy();
	}

	@Override
	public void update(Observable observable, Object data) 
	{
		// data carries the JsonState the model sent. The progress dialog opened in send_register
		// is closed for every outcome.
		Enum<JsonModel.JsonState> state = (Enum) data;
		cancelProgressDialog();
		if (state == JsonModel.JsonState.SECCUSEE)
		{
			TabHostModel.getInstance().getDatabase().setDB("username", _UserName);
			TabHostModel.getInstance().getDatabase().setDB("password", _PassWord);
			showToastLong(R.string.regist_success);
			Intent _intent = new Intent(EmailRegisterActivity.this,TabHostActivity.class);
			// CLEAR_TOP removes any activities stacked above an existing TabHostActivity.
			_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
			startActivity(_intent);
			finish();
		}
		else if(state == JsonModel.JsonState.SECCUSEE_ERROR)
		{
			// The model sends SECCUSEE_ERROR when parseJsonRpc returned null. The message shown is
			// JsonModel's static ErrorString.
			showToastLong(JsonModel.ErrorString);
		}
		else
		{
			// ERROR, ERROR_NO_CONNECT and any other state all show the same connection message.
			showToastLong(R.string.TKN_connet_wrong);
		}
		
	}
	
}
