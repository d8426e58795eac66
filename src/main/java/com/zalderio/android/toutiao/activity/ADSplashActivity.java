/*
 * Shows a full-screen splash ad and closes itself when the ad ends, is skipped, fails or times
 * out. start stores the ad platform in a static field and launches the activity. init reads that
 * field and, for "bu" or "tx", calls loadSplashAd, which builds an AdSlot from the code id and
 * intent extras and requests an ad with a 3000 ms timeout. Every closing path goes through
 * finishSplash, which empties the bound container before finishing.
 */
package com.zalderio.android.toutiao.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.zalderio.android.R;
import com.zalderio.android.base.BaseActivity;

import app.common.util.input.KeyHelper;
import app.rewardad.sdk.AdSdkHolder;
import com.gyf.immersionbar.ImmersionBar;

public class ADSplashActivity extends BaseActivity {

    private static final String TAG = "SplashActivity";
    private TTAdNative adNative;
    /**
     * Code id sent in the AdSlot; readIntentExtras overwrites it only with a non-empty
     * "splash_rit" extra.
     */
    private String adCodeId = "YOUR_SPLASH_CODE_ID";

    private static final int TIMEOUT_MS = 3000;
    private boolean isExpress = false;

    private boolean isStopped;
    private boolean adShown;
    private long startTime;
    @BindView(R.id.splash_container)
    public ViewGroup mSplashContainer;


    /**
     * Static, so it is shared by all instances and outlives them: start writes it before
     * launching, and init reads whatever the latest start call left, or "bu" if start was never
     * called.
     */
    public static String adPlatform="bu";
    @Override
    public int getLayoutId() {
        return R.layout.activity_adsplash;
    }

    /**
     * Lets outside code close a given splash instance through the private finishSplash.
     */
    public static void closeSplash(ADSplashActivity activity){
        activity.finishSplash();
    }

    /**
     * A null intent keeps the defaults; a missing or empty "splash_rit" keeps the current code id,
     * while a missing "is_express" sets isExpress to false.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String rit = intent.getStringExtra("splash_rit");
        if (!TextUtils.isEmpty(rit)) {
            adCodeId = rit;
        }
        isExpress = intent.getBooleanExtra("is_express", false);
    }

    /**
     * The null check is needed because unbinding clears the container; the ad view is removed
     * before the activity finishes.
     */
    private void finishSplash() {
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadSplashAd() {
        adNative = AdSdkHolder.getAdManager().createAdNative(this);
        // Extras must be read before the slot is built, since both the code id and the express
        // choice feed the builder below.
        readIntentExtras();
        AdSlot adSlot;
        if (isExpress) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(adCodeId)
                    // 模板广告需要设置期望个性化模板广告的大小
                    .setExpressViewAcceptedSize(1080f, 1920f)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(adCodeId)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }
        // An error, or a timeout after TIMEOUT_MS, leads straight to finishSplash.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, String.valueOf(message));
                finishSplash();
            }

            @MainThread
            @Override
            public void onTimeout() {
                finishSplash();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG, "开屏广告请求成功");
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View splashView = ad.getSplashView();

                //把SplashView 添加到ViewGroup中
                if (ADSplashActivity.this.mSplashContainer != null && !getActivity().isFinishing()) {
                    ADSplashActivity.this.mSplashContainer.removeAllViews();
                    ADSplashActivity.this.mSplashContainer.addView(splashView);
                } else {
                    finishSplash();
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "onAdShow");
                    }

                    // Skipping and the end of the ad's countdown both close the splash; clicks and
                    // shows only log.
                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip");
                        finishSplash();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver");
                        finishSplash();
                    }
                });

            }
        }, TIMEOUT_MS);
    }

    @Override
    public void init() {
        // Only "bu" and "tx" load an ad, and "bu" first sets up the ImmersionBar; any other value
        // closes at once.
        if ("bu".equals(adPlatform)){
            ImmersionBar.with(this).init();
            loadSplashAd();
        }else if("tx".equals(adPlatform)){
            loadSplashAd();
        }else{
            finish();
        }
    }

    private void logMessage(String s) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Because of the short-circuit, a key that KeyHelper rejects returns false without
        // reaching the superclass handler.
        return KeyHelper.isKeyAllowed(keyCode) && super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();
        isStopped = true;
    }

    /**
     * The launch intent carries no extras, so an activity started here keeps the default code id
     * and has isExpress set to false.
     */
    public static void start(Activity activity,String platform) {
        adPlatform=platform;
        Intent intent = new Intent(activity, ADSplashActivity.class);
        activity.startActivity(intent);
    }


}
