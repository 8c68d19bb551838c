/*
 * Holds the process-wide state shared by the screens: the JSON client, a Database backed by
 * private SharedPreferences, and the result of the upgrade check. getInstance creates the model
 * lazily and starts the TaskQueue once per created instance. sendupgrade and senddown each
 * register a JsonResponse with the shared client, then queue this model; invoke() then sends the
 * pending request. Outcomes go to listeners as JsonState values, which TabHostActivity reads
 * through update(). clean() resets login-related flags and drops the singleton so the next
 * getInstance starts over.
 */
package com.dranevel.photoshop.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.connect.JsonResponse;
import com.dranevel.photoshop.connect.TaskQueue;
import com.dranevel.photoshop.connect.YimeiJsonClient;
import com.dranevel.photoshop.util.Database;
import com.dranevel.photoshop.util.MyApplication;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class TabHostModel extends JsonModel {
	/**
	 * Name of the private SharedPreferences file that backs the Database.
	 */
	public final static String SHAREEPRENAME = "userinfo";
	public final static String UPDTAECANCEL = "updatecancel";
	public final static String UPDTAEEND = "updateend";
	public final static String IMEI = "imei";
	public final static String DWCSXZ = "count";
	public final static String ISVIP = "isvip";
	public final static String FIRST = "1.0.0";
	public final static String SN = "Session";
	
	public final static String NOTEDUANXIN = "duanxin";
	public final static String NOTECAIXIN = "caixin";
	
	/**
	 * Exit command that TabHostActivity stores in _command when the user leaves.
	 */
	public final static int MAINMODEL_EXIT = 2000;
	private static TabHostModel _instance = null;
	public static int _command = 0;
	
	private JSONObject JSONData;
	private String downappurl = "";
	private String info = "";
	private String downloadfile = "";
	private int update = 0;
	private boolean ispay = false;
	private int Integral;
	private String RegisterDate;
	private YimeiJsonClient yimeijsonclient;
	private Database database;
	
	
	//数据库常用名字
	public final static String DB_WIDTH = "width";
	public final static String DB_PASSWORD = "password";
	public final static String DB_USERNAME = "username";
	public final static String DB_UID = "uid";
	public final static String SINA_KEY_TOKEN = "access_token";
	public final static String SINA_EXPIRES = "sina_expires_in";
	public final static String SINA_OPEN = "sinaopen";
	public final static String SINA_TIME = "expires_time";
	public final static String TENGXUN_KEY_TOKEN = "token";
	public final static String TENGXUN_KEY_EXPIRES = "expires_in";
	public final static String TENGXUN_OPEN = "tengxunopen";
	public final static String PICTURE_MODE = "picture_mode";
	public final static String TOUCH_NEW = "touchnew";
	public final static String DB_LASTTIME_WODE = "lasttime_wode";
	public final static String DB_LASTTIME_GENPAI = "lasttime_genpai";
	public final static String DB_LASTTIME_TUIJIAN = "lasttime_tuijian";
	
	public final static int CHOOSECITY = 1000;
	public final static int NICKNAME = 1001;
	public final static int INTRODUCE = 1002;
	public final static int CHOOSEMEIFATAG = 1003;
	public final static int CHOOSEMEIJIATAG = 1004;
	public final static int EDITMEATCITIVITY = 1005;

	public static TabHostModel getInstance() {
		// Only the call that creates an instance starts the TaskQueue; after clean() the next call
		// creates another model and starts it again.
		if (_instance == null) {
			_instance = new TabHostModel();
			TaskQueue.getTaskQueue().start();
		}
		return _instance;
	}
	public TabHostModel() {
		super();
		// MyApplication's context must be available before the first getInstance().
		SharedPreferences settings = MyApplication.getMyContext().getSharedPreferences(TabHostModel.SHAREEPRENAME, Context.MODE_PRIVATE);
		database = Database.getInstance(settings);
	}
	public Database getDatabase(){
		return database;
	}
	public int getupdate() {
		return update;
	}

	
	public String getInfo() {
		return info;
	}
	
	public YimeiJsonClient getYimeijsonclient(){
		if (yimeijsonclient == null){
			// Built lazily; the system property photoshop.server, when set, replaces the default
			// endpoint.
			yimeijsonclient = new YimeiJsonClient(System.getProperty("photoshop.server", "http://203.0.113.1/ps/api.php"));
		}
		return yimeijsonclient;
	}

	
	public void clean() {
		ispay = false;
		// Clears the login and first-run flags on MyApplication and drops the singleton; the next
		// model obtains its Database and client anew.
		MyApplication.getInstance().isLogin = false;
		MyApplication.isfirst = false;
		JSONData = null;
		_instance = null;
	}


	public void setRegisterDate(String registerdate) {
		RegisterDate = registerdate;
	}

	public String getRegisterDate() {
		return RegisterDate;
	}

	public void setIntegral(int integral) {
		Integral = integral;
	}

	public int getIntegral() {
		return Integral;
	}

	public String getDownappurl() {
		return downappurl;
	}
	
	public String getDownInfo() {
		return info;
	}

	public String getDownloadfile() {
		return downloadfile;
	}
	public void setDownloadfile(String file) {
		downloadfile = file;
	}

	public void initdate() {

	}

	public boolean isIspay() {
		return ispay;
	}

	public void setIspay(boolean ispay) {
		this.ispay = ispay;
	}

	public void sendupgrade(final String ver) {
		getInstance().getYimeijsonclient().sendupgrade(ver,
				new JsonResponse() {

					@Override
					public void handleSuccess(JSONObject response) {
						// A rejected reply notifies SECCUSEE_ERROR and keeps the previous link,
						// description and update flag.
						JSONObject jdata = parseJsonRpc(response);
						if (jdata == null) {
							notifyListeners(JsonState.SECCUSEE_ERROR);
							return;
						}
						try {
							// Fields are read in order. A reply with Link and Des but no Update
							// refreshes the first two, keeps the old update value (0 at start) and
							// still notifies SECCUSEE, so TabHostActivity shows no dialog.
							downappurl = jdata.getString("Link");
							info = jdata.getString("Des");
							update = jdata.getInt("Update");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						notifyListeners(JsonState.SECCUSEE);
					}

					@Override
					public void handleError(Enum<JsonState> jsonState) {
						if (jsonState == JsonState.ERROR) {
							notifyListeners(JsonState.ERROR);
						} else {
							notifyListeners(JsonState.ERROR_NO_CONNECT);
						}
					}
				});
		TaskQueue.getTaskQueue().add(this);
	}
	/**
	 * Downloads the update at url to the file fileName on external storage; SECCUSEE_TWO when it is there.
	 */
	public void senddown(String url, String fileName) {
		// The target path is recorded before the request is queued so getInstallIntent refers to
		// it; fileName "photoshop.apk" gives photoshop.apk at the external storage root.
		setDownloadfile(new File(Environment.getExternalStorageDirectory(), fileName).getPath());
		getInstance().getYimeijsonclient().senddown(url, new JsonResponse() {

			@Override
			public void handleSuccess(JSONObject response) {
				// The response body is not read.
				notifyListeners(JsonState.SECCUSEE_TWO);
			}

			@Override
			public void handleError(Enum<JsonState> jsonState) {
				if (jsonState == JsonState.ERROR) {
					notifyListeners(JsonState.ERROR);
				} else {
					notifyListeners(JsonState.ERROR_NO_CONNECT);
				}
			}
		});
		TaskQueue.getTaskQueue().add(this);
	}

	/** Hands the downloaded update to the package installer. */
	public Intent getInstallIntent() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Reads downloadfile, so it points at the update only after senddown has run.
		intent.setDataAndType(Uri.fromFile(new File(downloadfile)), "application/vnd.android.package-archive");
		return intent;
	}
	public void sendtongji(String ieme) {

	}

	@Override
	public void invoke() {
		try {
			// Sends the client's pending request; exceptions are printed and not rethrown.
			getInstance().getYimeijsonclient().sendqequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

}
