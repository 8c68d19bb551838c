/*
 * Empty subclass; all its behavior comes from the imported WXCallbackActivity.
 */
package com.dranevel.photoshop.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
