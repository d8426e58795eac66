/*
 * Lazy singleton that pairs a cached thread pool for background work with a handler on the main
 * looper, so work started with execute can hand its result back through postToMain or postDelayed.
 */
package app.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a background pool and posts results back to the main thread.
 */
public class ThreadManager {
    private static ThreadManager instance;
    /**
     * A cached pool starts a new thread whenever none is idle, so tasks do not queue behind one
     * another.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Removes only pending posts of this same Runnable instance; a postDelayed that has not yet
     * run is cancelled this way.
     */
    public void removeCallbacks(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }
}
