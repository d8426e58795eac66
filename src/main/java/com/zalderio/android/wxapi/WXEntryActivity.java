/*
 * Empty subclass of WXCallbackActivity; it inherits all of its WeChat callback handling.
 */
package com.zalderio.android.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
