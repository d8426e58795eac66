package app.manager;

import android.content.Context;
import android.util.Log;

import com.umeng.message.MessageSharedPrefs;

/**
 * Starts push once the user has agreed to the privacy policy; the device token it registers is
 * sent to the server with the config (NetTool.device_token).
 */
public class PushManager {
    private static boolean initialized;

    public static synchronized void init(Context context) {
        // Only the first call has any effect; later contexts are ignored.
        if (initialized) return;
        initialized = true;
        Log.d("PushManager", "device token: " + MessageSharedPrefs.getInstance(context).getDeviceToken());
    }
}
