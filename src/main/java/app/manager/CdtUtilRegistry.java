package app.manager;

import android.os.CountDownTimer;

import java.util.HashMap;
import java.util.Map;

/**
 * Count-down timers kept by product id, so a list row can cancel the timer of an earlier bind.
 */
public class CdtUtilRegistry {
    private static CdtUtilRegistry instance;
    /**
     * A HashMap allows a null key; every call should come from one thread.
     */
    private final Map<String, CountDownTimer> timers = new HashMap<>();

    public static synchronized CdtUtilRegistry getInstance() {
        if (instance == null) {
            instance = new CdtUtilRegistry();
        }
        return instance;
    }

    public CountDownTimer get(String key) {
        return timers.get(key);
    }

    public void register(String key, CountDownTimer timer) {
        // Replaces an earlier timer under the key without cancelling it; cancel that one first.
        timers.put(key, timer);
    }

    public void unregister(String key) {
        timers.remove(key);
    }
}
