/*
 * Stands in for the sign-in/share SDK's com.umeng.socialize.weixin.view.WXCallbackActivity, the
 * screen WeChat calls back after a sign-in or share. A plain stand-in: an Activity with no
 * behaviour of its own.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
