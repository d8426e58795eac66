package app.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive, in the order they were created.
 */
public class ActivityStack {
    /**
     * Not synchronized; meant for activity lifecycle callbacks, which run on the main thread.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void push(Activity activity) {
        // Pushing the same activity twice keeps two entries.
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        // Drops only the first equal entry, so a doubly pushed activity stays listed once.
        activities.remove(activity);
    }
}
