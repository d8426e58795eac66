package app.util;

import android.content.Context;

/**
 * Whether the video wallpaper plays its sound; kept in the app's preferences, off by default.
 */
public class UnmuteFlag {
    private static final String PREFS = "wallpaper";
    private static final String KEY_UNMUTED = "unmuted";

    public static boolean isUnmuted(Context context) {
        // Reading and writing use the same file and key; a value never saved reads as false, so
        // sound is off until the user turns it on.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_UNMUTED, false);
    }

    public static void setUnmuted(Context context, boolean unmuted) {
        // apply() writes to disk in the background, but a read right after it in the same process
        // already sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_UNMUTED, unmuted).apply();
    }
}
