/*
 * Initialises the ad SDK at most once per process behind a synchronized flag and exposes the SDK's
 * ad manager, through which RewardVideoManager creates its ad loaders.
 */
package app.rewardad.sdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zalderio.android.R;

/**
 * Starts the ad SDK once and hands out its manager.
 */
public class AdSdkHolder {

    private static final String AD_APP_ID = "YOUR_AD_APP_ID";
    private static boolean initialized;

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(AD_APP_ID)
                .appName(context.getString(R.string.app_name))
                .build());
        // The flag is set only after init returns, so if init throws, a later call tries again.
        initialized = true;
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
