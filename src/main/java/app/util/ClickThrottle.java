package app.util;

import android.os.SystemClock;

/**
 * Drops repeated taps: a tap within 1 second of the last accepted one is throttled.
 */
public class ClickThrottle {
    private static final long INTERVAL_MS = 1000;
    /**
     * Starting one interval back lets the very first tap through even when the clock reads under
     * 1000 ms.
     */
    private static long lastClickTime = -INTERVAL_MS;

    public static synchronized boolean isThrottled() {
        // elapsedRealtime is monotonic and ignores wall-clock changes.
        long now = SystemClock.elapsedRealtime();
        // One shared window for the whole app; throttled taps do not extend it.
        if (now - lastClickTime < INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
