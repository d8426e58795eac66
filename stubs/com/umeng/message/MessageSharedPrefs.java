// Stand-in for Umeng push's preferences (Umeng push is served only as Android native code): a
// stable device token made once and kept in the app's preferences.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MessageSharedPrefs {
    private static MessageSharedPrefs instance;
    private final SharedPreferences prefs;

    private MessageSharedPrefs(Context context) {
        prefs = context.getSharedPreferences("umeng_message_state", Context.MODE_PRIVATE);
    }

    public static synchronized MessageSharedPrefs getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new MessageSharedPrefs(app != null ? app : context);
        }
        return instance;
    }

    public String getDeviceToken() {
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = (UUID.randomUUID().toString() + UUID.randomUUID().toString()).replace("-", "").substring(0, 44);
            prefs.edit().putString("device_token", token).apply();
        }
        return token;
    }
}
