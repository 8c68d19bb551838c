/*
 * Stands in for the analytics SDK's com.umeng.analytics.MobclickAgent (page and session
 * statistics). A plain stand-in: its calls record nothing and do nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onKillProcess(Context context) {
	}
}
