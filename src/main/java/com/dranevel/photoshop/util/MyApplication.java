/*
 * Application subclass whose onCreate stores itself and the application context in statics,
 * configures the shared image loader, and creates the gallery, tag and activity lists. The many
 * public static fields act as app-wide state shared by other classes, which reach the context
 * through getMyContext (ImageMerger.saveBitmap does this). These statics are null until onCreate
 * runs, and clean sets instance and context back to null.
 */
package com.dranevel.photoshop.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.data.CustomGalleryData;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;

public class MyApplication extends Application {
	private static MyApplication instance;
	private static Context context;
	public static ImageLoader imageLoader;
	public static DisplayImageOptions options;
	public static ArrayList<CustomGalleryData> galleryList;
	public static ArrayList<CustomGalleryData> temporarygalleryList;
	public static ArrayList<String> choosetag;
	public static int Soundtype;
	private int songposition;
	public static String uptype = "";
	public static int index = -1;
	public static boolean isfirst = false;
	public static boolean song_playing = false;
	public static boolean stroy_playing = false;
	public static int usercountflowers = 0;
	public static String count = "0";
	public static String dynamiccount = "0";
	public static int Num_Queryion = 0;
	public static int Num_Age = 0;

	public ArrayList<String> iconarray = new ArrayList<String>();
	public boolean isLogin = false;

	public ArrayList<Activity> activities;

	ImageLoaderConfiguration config;
	private File cacheDir;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before initimage_loader, which builds its configuration from this static context.
		instance = this;
		context = getApplicationContext();
		initimage_loader();

		galleryList = new ArrayList<CustomGalleryData>();
		temporarygalleryList = new ArrayList<CustomGalleryData>();
		choosetag = new ArrayList<String>();
		iconarray = new ArrayList<String>();
		activities = new ArrayList<Activity>();


	}

	@SuppressWarnings("deprecation")
	private void initimage_loader() {
		// Resolves a cache folder in the app's own storage, and the unlimited disc cache below
		// writes its files there.
		cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(),
				"/sumeizhushou/cache/");
		// Cached images are held at most 150x150 in memory and are stored on disk as JPEG at
		// quality 75 at that size; loading uses three threads below normal priority.
		config = new ImageLoaderConfiguration.Builder(context)
				.memoryCacheExtraOptions(150, 150)
				.discCacheExtraOptions(150, 150, Bitmap.CompressFormat.JPEG, 75,
						null)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.discCacheFileCount(500)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs()
				.build();
		// ImageLoader is a process-wide singleton, and init must run before any display call uses
		// it.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		// One placeholder drawable covers loading, an empty URI and failure, and loaded images are
		// cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placehoder)
				.showImageForEmptyUri(R.drawable.placehoder)
				.showImageOnFail(R.drawable.placehoder)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.resetViewBeforeLoading(true)
				.build();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public ArrayList<CustomGalleryData> getGalleryList() {
		return galleryList;
	}

	public ArrayList<CustomGalleryData> getTemporaryGalleryList() {
		return temporarygalleryList;
	}

	/**
	 * Activities stay in this list until exit, and nothing here removes them.
	 */
	public void addActivity(Activity ac) {
		activities.add(ac);
	}

	/**
	 * Finishes every registered activity in turn; an exception ends the loop and is printed, so
	 * later activities stay open.
	 */
	public void exit() {
		try {
			for (Activity activity : activities) {
				if (activity != null)
					activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public boolean isLogin() {
		return isLogin;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static Context getMyContext() {
		return context;
	}

	/**
	 * The instance setters write static fields, so every caller shares one value.
	 */
	public void setSoundtype(int SoundType) {
		MyApplication.Soundtype = SoundType;
	}

	public int getSoundtype() {
		return MyApplication.Soundtype;
	}

	public void setUptype(String Uptype) {
		MyApplication.uptype = Uptype;
	}

	public String getUptype() {
		return MyApplication.uptype;
	}

	public void setSongPosition(int songposition) {
		this.songposition = songposition;
	}

	public int getSongPosition() {
		return this.songposition;
	}

	/**
	 * After this, getInstance and getMyContext return null.
	 */
	public void clean() {
		context = null;
		instance = null;
	}

}
