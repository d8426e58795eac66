/*
 * Serializes any object to JSON with Gson and writes it as a debug-level Android log line prefixed
 * "DEBUG:", under a fixed or caller-given tag.
 */
package app.util;

import android.util.Log;

import com.google.gson.Gson;

public class DebugLog {
    public static void debug(Object msg) {
        Gson gson = new Gson();
        String logStr = gson.toJson(msg);
        Log.d("DouDouSY", "DEBUG:" + logStr);
    }

    public static void debugTagged(String tag, Object msg) {
        Gson gson = new Gson();
        String logStr = gson.toJson(msg);
        Log.d(tag, "DEBUG:" + logStr);
    }
}
