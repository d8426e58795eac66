// Stand-in for Pangle's TTAdSdk (com.bytedance.sdk.openadsdk); the ad SDK is not served.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * SDK entry. Ads are not rebuilt: every load reports no fill through onError on the main thread,
 * so the app goes on without an ad. Only a test's own call (setRewardFillForTest) makes rewarded
 * loads deliver an ad, which "plays" at once and reports the reward as verified.
 */
public class TTAdSdk {

    /** Error code of a load without an ad. */
    public static final int ERROR_NO_FILL = 20001;
    private static final String NO_FILL_MESSAGE = "no ad available";

    private static TTAdConfig config;
    private static boolean rewardFillForTest;

    public static void setRewardFillForTest(boolean fill) {
        rewardFillForTest = fill;
    }

    private static final TTRewardVideoAd TEST_REWARD_AD = new TTRewardVideoAd() {
        private RewardAdInteractionListener listener;

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(android.app.Activity activity) {
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(true, 1, "reward", 0, "");
            listener.onAdClose();
        }
    };

    private static final TTAdNative AD_NATIVE = new TTAdNative() {
        @Override
        public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
            // Ignores the timeout, so onTimeout never fires; Pangle calls it when a load runs
            // over.
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(ERROR_NO_FILL, NO_FILL_MESSAGE));
        }

        @Override
        public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
            if (rewardFillForTest) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onRewardVideoAdLoad(TEST_REWARD_AD));
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(ERROR_NO_FILL, NO_FILL_MESSAGE));
        }
    };

    private static final TTAdManager AD_MANAGER = context -> AD_NATIVE;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
