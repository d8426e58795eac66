package app.util;

import android.util.Log;

import g.m.d.f_2;

public class DebugLog {
    public static void debug(Object msg) {
        f_2 gson = new f_2();
        String logStr = gson.z(msg);
        Log.d("DouDouSY", "DEBUG:" + logStr);
    }

    public static void debugTagged(String tag, Object msg) {
        f_2 gson = new f_2();
        String logStr = gson.z(msg);
        Log.d(tag, "DEBUG:" + logStr);
    }
}
