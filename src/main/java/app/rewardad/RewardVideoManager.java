/*
 * Keeps at most one loaded rewarded video in a singleton. start() asks the ad SDK for a video and
 * stores it when it arrives, and showRewardVideo() hands it out once, starting a new load if none
 * is ready. Closing a shown video moves AppConfig to the next flow channel and loads again, and a
 * verified reward is reported with the task id.
 */
package app.rewardad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zalderio.android.rxhttp.NetTool;

import java.util.UUID;

import app.model.AppConfig;
import app.rewardad.sdk.AdSdkHolder;
import app.util.DeviceUtil;
import app.util.ToastUtils;

/**
 * Rewarded videos that unlock a task: start() loads one for the current flow platform, and a
 * verified reward is reported to the server (NetTool.succeed_verify), which then allows the task.
 */
public class RewardVideoManager {
    private static final String REWARD_CODE_ID = "YOUR_REWARD_CODE_ID";
    private static RewardVideoManager instance;
    /**
     * Set only by a successful load callback; cleared on start, on load error and when a video is
     * shown, so each loaded video plays once.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Flow channel read when the last load began; it decides the ad type reported with the reward.
     */
    private String channel;

    public static synchronized RewardVideoManager getInstance() {
        if (instance == null) {
            instance = new RewardVideoManager();
        }
        return instance;
    }

    public void start(Activity activity) {
        // Any video from an earlier load is dropped, so showRewardVideo finds none until this load
        // returns.
        rewardVideoAd = null;
        channel = AppConfig.currentFlowChannel();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(REWARD_CODE_ID)
                .setUserID(DeviceUtil.getDeviceId())
                .build();
        AdSdkHolder.getAdManager().createAdNative(activity).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                rewardVideoAd = null;
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                rewardVideoAd = ad;
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }

    /**
     * Without a loaded video the user is asked to try later and a new load starts.
     */
    public void showRewardVideo(Activity activity, String taskId) {
        TTRewardVideoAd ad = rewardVideoAd;
        if (ad == null) {
            ToastUtils.show(activity, "暂无可播放的视频，请稍后再试");
            start(activity);
            return;
        }
        rewardVideoAd = null;
        // Captured before the show, so the report uses the channel this video was loaded for even
        // after onAdClose advances the flow: "bu" gives type 1, any other channel gives 2.
        int adType = "bu".equals(channel) ? 1 : 2;
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                // Advancing before the reload makes the next start() read the next flow channel.
                AppConfig.advanceFlowIndex();
                start(activity);
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                if (!rewardVerify) return;
                // Each verified reward sends a fresh random UUID; the success toast tells the user
                // to tap again once the server accepts it.
                NetTool.succeed_verify(adType, UUID.randomUUID().toString(), taskId)
                        .subscribe(response -> ToastUtils.show(activity, "已解锁，请再次点击使用"),
                                throwable -> ToastUtils.show(activity, "网络连接异常"));
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        ad.showRewardVideoAd(activity);
    }
}
