package com.dranevel.photoshop.main;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;

import com.dranevel.photoshop.R;

/**
 * On first run (key reads "-1") it stores the device ID, if any, under "imei" and the display width under
 * "width". It then always opens SplashActivity and finishes.
 */
public class MainActivity extends HeadActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mainactivity);
		
		
		
		 if(TabHostModel.getInstance().getDatabase().getDBWidth("imei").equals("-1")){
				
				TelephonyManager TelephonyMgr = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE); 
				// getDeviceId may return null; then "imei" stays unset and SplashActivity falls back to
				// the MAC address.
				String szImei = TelephonyMgr.getDeviceId(); 
				
				if (szImei != null)
				TabHostModel.getInstance().getDatabase().setDBWIDTH("imei",szImei);
					
	        }
        
		 if(TabHostModel.getInstance().getDatabase().getDBWidth("width").equals("-1")){
				
				Display display = getWindowManager().getDefaultDisplay();
				TabHostModel.getInstance().getDatabase().setDBWIDTH("width",String.valueOf(display.getWidth()));
				TabHostModel.getInstance().getDatabase();
	        }
		
		
		checkCommand();
	}
	

	@Override
	protected void onNewIntent(android.content.Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent. checkCommand finishes this activity
		// again.
		setIntent(intent);
		
		
		 if(TabHostModel.getInstance().getDatabase().getDBWidth("width").equals("-1")){
				
				Display display = getWindowManager().getDefaultDisplay();
				TabHostModel.getInstance().getDatabase().setDBWIDTH("width",display.getWidth());
				TabHostModel.getInstance().getDatabase();
	        }
		
		checkCommand();
	}
	
	

	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public void onPause() {
		super.onPause();
		
	}
	
	
	private void checkCommand(){
		
		Intent intent = new Intent(this,SplashActivity.class);
		this.startActivity(intent);	
		this.finish();
	}

	
}
