// Stand-in for Pangle's TTAdNative (com.bytedance.sdk.openadsdk); the ad SDK is not served.
package com.bytedance.sdk.openadsdk;

/**
 * Loads ads. The stand-in never has an ad: every load answers onError (no fill) on the main thread.
 */
public interface TTAdNative {

    void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout);

    void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener);

    interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
