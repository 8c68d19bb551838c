/*
 * Full-screen splash that registers with the shared SplashModel as an observer. It stores a device
 * id under "imei" if none is set, sends a login when credentials are stored, and sends one request
 * keyed by that id. After 4000 ms, or on a tap-up, exit opens TabHostActivity with "isfirst" set
 * to 1 and finishes. SplashModel reports outcomes through update, which shows a toast on failure.
 * onDestroy removes the observer.
 */
package com.dranevel.photoshop.main;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.connect.JsonModel;

import java.util.Observable;
import java.util.Observer;

public class SplashActivity extends HeadActivity implements Observer{

	
	public static final int REQUEST = 1000;
	
	private int type = 0;
	private String id ="";
	
	
	private SplashModel splashmodel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏显示
		this.setContentView(R.layout.splashactivity);
		
		splashmodel = SplashModel.getInstance();
		splashmodel.addObserver(this);
		
		// Fills the id only while the default "-1" is stored. getUdid may return "" or a value
		// that starts with "mac".
		if(TabHostModel.getInstance().getDatabase().getDBWidth("imei").equals("-1")){
			
			TabHostModel.getInstance().getDatabase().setDBWIDTH("imei",getUdid());
				
        }
		
		send_login();
		sendIsvip();
		
		// Leaves after four seconds unless a tap has already left.
		getHandler().postDelayed(exit_run, 4000);

	}

	
	
	public String getUdid(){
		String uniqueDeviceID = "";
		try{
			  TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
			  if(telephonyManager!=null){
				  uniqueDeviceID = telephonyManager.getDeviceId();
				  // A null, "0" or empty device ID falls back to "mac" plus the Wi-Fi MAC with its
				  // colons removed. If the MAC is also empty, the result is just "mac". Without a
				  // telephony service, the result stays "".
				  if(uniqueDeviceID == null ||
						  "0".equals(uniqueDeviceID) ||
						  uniqueDeviceID.equals("")){
					  uniqueDeviceID = "mac"+getMac_Address().replaceAll(":", "");// 获取mac地址作为android唯一设备号
				  }
			  }
			  
		}catch(Exception e){
			  e.printStackTrace();			   
		}
		return uniqueDeviceID;
	}

	/**
	 * 获取手机的Mac地址
	 * 
	 * @return
	 */
	public String getMac_Address() {
		String mac_add = "";
		try {
			WifiManager wm = (WifiManager) this.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo mwi = wm.getConnectionInfo();
			if (mwi != null) {
				String mac = mwi.getMacAddress();
				if (mac != null && !"".equals(mac.trim())) {
					mac_add = mac;
					return mac_add;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mac_add;

	}
	
	private void send_login() {
		// Sends the login only when both the stored username and password are non-empty.
		if(!TabHostModel.getInstance().getDatabase().getDBString("username").equals("") && !TabHostModel.getInstance().getDatabase().getDBString("password").equals(""))
		splashmodel.sendlogin(TabHostModel.getInstance().getDatabase().getDBString("username"), TabHostModel.getInstance().getDatabase().getDBString("password"));
	}
	
	private void sendcount() {
		if(!TabHostModel.getInstance().getDatabase().getDBWidth("imei").equals("-1"))
		splashmodel.sendisvip(TabHostModel.getInstance().getDatabase().getDBWidth("imei"));
	}
	
	/**
	 * Does nothing while the stored id is still "-1". Otherwise it calls SplashModel.sendcount
	 * with that id.
	 */
	private void sendIsvip() {
		if(!TabHostModel.getInstance().getDatabase().getDBWidth("imei").equals("-1"))
		splashmodel.sendcount(TabHostModel.getInstance().getDatabase().getDBWidth("imei"));
	}
	
	private void sendaddvip() {
		if(!TabHostModel.getInstance().getDatabase().getDBWidth("imei").equals("-1"))
		splashmodel.sendaddvip(TabHostModel.getInstance().getDatabase().getDBWidth("imei"));
	}
	
	
	//4秒后退出
	private Runnable exit_run=new Runnable() {
		
		@Override
		public void run() {
			exit();
		}
	};
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        // A tap leaves without waiting for the delay, once, when the finger lifts.
        if (event.getAction() == MotionEvent.ACTION_UP)
        exit();
        return super.onTouchEvent(event);
}
	
	private void exit() {
		// Cancels the pending timer so that a tap followed by the delay does not start
		// TabHostActivity twice.
		getHandler().removeCallbacks(exit_run);
		Intent intent = new Intent(this,TabHostActivity.class);
		intent.putExtra("isfirst", 1);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		this.startActivity(intent);		
		this.finish();	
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
		// The model comes from getInstance and can outlive this activity. Removing the observer
		// stops update calls after destruction.
		splashmodel.deleteObserver(this);
		super.onDestroy();
	}
	
	
	
	
	protected static int idx=0;
	


	@Override
	public void update(Observable observable, Object data) {
		// data must be an Enum. Success shows nothing, SECCUSEE_ERROR shows the server's error
		// string, and any other state shows a generic connection message.
		Enum state = (Enum) data;
		
		if (state != JsonModel.JsonState.SECCUSEE) {
			
			if (state == JsonModel.JsonState.SECCUSEE_ERROR) {
				showToastLong(JsonModel.ErrorString);
			} else {
				showToastLong(R.string.TKN_connet_wrong);
			}
		}
		
	}
	

}
