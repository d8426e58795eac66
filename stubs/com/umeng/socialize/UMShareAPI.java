// Stand-in for Umeng share's UMShareAPI (com.umeng.socialize); the library is not served.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in entry. It does not reach WeChat: getPlatformInfo answers on the main thread with the
 * result a test has set through setAuthResultForTest, otherwise with an error.
 */
public class UMShareAPI {

    private static UMShareAPI instance;
    private static Map<String, String> authResultForTest;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Sets the data (e.g. access_token, openid) the next sign-ins complete with; null for none. */
    public static synchronized void setAuthResultForTest(Map<String, String> result) {
        authResultForTest = result == null ? null : new HashMap<>(result);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        handler.post(() -> {
            listener.onStart(platform);
            Map<String, String> result;
            synchronized (UMShareAPI.class) {
                result = authResultForTest == null ? null : new HashMap<>(authResultForTest);
            }
            if (result != null) {
                listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, result);
            } else {
                listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                        new IllegalStateException("WeChat is not available"));
            }
        });
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        handler.post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<>());
        });
    }

    /** Nothing to hand back: no sign-in screen is ever opened. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Drops answers not yet delivered. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    /** No sign-in state to keep. */
    public void onSaveInstanceState(Bundle outState) {
    }
}
