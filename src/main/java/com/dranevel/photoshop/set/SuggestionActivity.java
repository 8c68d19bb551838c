/*
 * Feedback screen: a non-empty trimmed entry is sent with a fixed version through the shared
 * SuggestionModel while a progress dialog shows. The model's result comes back through update as a
 * JsonState. update closes the dialog and shows a toast for success, for a server error message,
 * or for a connection failure.
 */
package com.dranevel.photoshop.set;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.connect.JsonModel.JsonState;
import com.dranevel.photoshop.main.HeadActivity;

import java.util.Observable;
import java.util.Observer;

public class SuggestionActivity extends HeadActivity implements Observer {
	private EditText meno    =    null;
	private Button  register_button =    null;
	private String	menostring	=	"";
	private SuggestionModel	 suggestionmodel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggestionactivity);	
		initlayout();		
		suggestionmodel	=	SuggestionModel.getInstance();
		// Registered here and again in onResume, then removed in onPause, onStop and onDestroy.
		suggestionmodel.addObserver(this);	
	}
	
	private void initTobBar() {
		Init(this.getString(R.string.set_suggestion),true);
		right_textview.setVisibility(View.GONE);
		button_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}	

	private void initlayout(){
		initTobBar();
		meno	=	(EditText)this.findViewById(R.id.meno);
		register_button	=(Button)this.findViewById(R.id.register_button);
		register_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text made only of whitespace trims to empty and gets the prompt toast instead of
				// being sent.
				menostring	=	meno.getText().toString().trim();
				if (menostring.equals("")==true) {
					SuggestionActivity.this.showToastLong(R.string.massage_suggestion);
				}else
				{
					// The version sent is fixed in code as 1.0.0.
					send_suggestion(menostring,"1.0.0");
				}
				
			}
		});
	}	
	private void send_suggestion(String	Feedback,String Version){
		this.showProgressDialog();
		suggestionmodel.sedn_suggestion(Feedback,Version);
	}	
	
    public void onResume() {
        
		
		suggestionmodel.addObserver(this);
        super.onResume();
    }
	@Override
    public void onPause() {
        
		
		suggestionmodel.deleteObserver(this);
    	super.onPause();
    }
	@Override
	public void onStop() {
		super.onStop();
		suggestionmodel.deleteObserver(this);
	}
	@Override
    public void onDestroy() {
		
		suggestionmodel.deleteObserver(this);
		suggestionmodel	=	null;
        super.onDestroy();
    }
	
	public void update(Observable obj, Object arg) {
		JsonState state = (JsonState) arg; 
		// Each result closes the progress dialog opened by send_suggestion before its toast.
		this.cancelProgressDialog();
		if(state == JsonState.SECCUSEE)
		{		
			this.showToast(R.string.send_success);
		}
		else if(state == JsonState.SECCUSEE_ERROR)
		{	
			this.showToastLong(JsonModel.ErrorString);
		}else {
			this.showToastLong(R.string.TKN_connet_wrong);
		}
	}
}
