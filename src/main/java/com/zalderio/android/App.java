/*
 * Initialises storage and the HTTP client, then uses activity start and stop callbacks to detect
 * the app coming back from the background and open the splash ad screen. A count of started
 * activities marks that return. The launch itself and rotations are skipped, and flags in
 * AppConfig let other screens cancel a single ad.
 */
package com.zalderio.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalderio.android.aaui.activity.SplashActivity;
import com.zalderio.android.rxhttp.RxHttpManager;
import com.zalderio.android.toutiao.activity.ADSplashActivity;

import app.model.AppConfig;
import app.util.DeviceUtil;
import app.util.MmkvStore;

/**
 * Initialises storage and the HTTP client, and shows a splash ad when the app comes back to the
 * foreground, unless the app itself had just opened an outside screen.
 */
public class App extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Counts activities started but not yet stopped. It is incremented on every start, even when
     * the start returns early, so 0 means no screen is visible.
     */
    private int startedActivities;
    /**
     * Stays false until the first foreground arrival, which is the launch itself and shows no ad.
     */
    private boolean launched;
    /**
     * Records whether the last stopped activity was stopping to be recreated.
     */
    private boolean changingConfigurations;

    @Override
    public void onCreate() {
        super.onCreate();
        MmkvStore.init(this);
        RxHttpManager.init(this);
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // A screen re-created after a configuration change (rotation) is no return to the foreground.
        if (startedActivities++ > 0 || changingConfigurations) {
            changingConfigurations = false;
            return;
        }
        if (!launched) {
            launched = true;
            return;
        }
        // Each of these flags skips one ad. All four are cleared together, so the next return to
        // the foreground shows an ad again.
        if (AppConfig.externalActivityLaunched || AppConfig.openedAppSettings || AppConfig.vipPageClosed || AppConfig.flagC) {
            AppConfig.externalActivityLaunched = false;
            AppConfig.openedAppSettings = false;
            AppConfig.vipPageClosed = false;
            AppConfig.flagC = false;
            return;
        }
        if (activity instanceof SplashActivity || activity instanceof ADSplashActivity
                || DeviceUtil.isAdBlocked(this) || AppConfig.isReview || !AppConfig.adShow) {
            return;
        }
        // Shows the splash for the current channel, then advances the index so the next return
        // uses the next channel.
        ADSplashActivity.start(activity, AppConfig.currentSplashChannel());
        AppConfig.advanceSplashIndex();
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // This is read before the decrement. During a rotation the count drops to 0, so this flag
        // is what keeps the restart from looking like a return.
        changingConfigurations = activity.isChangingConfigurations();
        startedActivities--;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
