// Stand-in for Umeng share's WXCallbackActivity (com.umeng.socialize.weixin.view); the library is not served.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Receives WeChat's answers. Sign-in does not reach WeChat here, so it just closes.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
