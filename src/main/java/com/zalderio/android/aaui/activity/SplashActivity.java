/*
 * Runs the launch screen: a privacy consent check, ad SDK start-up, an optional phone-state
 * permission request, a config fetch that repeats on a timer, and then either a splash ad or
 * MainActivity. Control passes from init to showPrivacyIfNeeded, then adConfigProcess and
 * beginCheck. beginCheck prepares the ad loader and starts the countdown, either directly or after
 * the permission answer. The countdown timer is given checkNetworkAndLoad as its callback, and
 * that method restarts the countdown and requests AppConfig. The first successful result, guarded
 * by canJump, either goes straight to MainActivity or loads a splash ad whose error, timeout, skip
 * or finish also leads there.
 */
package com.zalderio.android.aaui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.zalderio.android.R;
import com.zalderio.android.base.BaseActivity;
import com.kongzue.dialog.util.DialogSettings;

import app.manager.PushManager;
import app.manager.ThreadManager;
import app.model.AppConfig;
import app.rewardad.sdk.AdSdkHolder;
import app.util.DeviceUtil;
import app.util.DialogUtil;
import app.util.FinishCallbackTimer;
import app.util.PlayerPrefs;
import app.util.PrefKeys;
import app.util.ToastUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NonConstantResourceId")
public class SplashActivity extends BaseActivity {
    @BindView(R.id.ll_noNetwork)
    public LinearLayout ll_noNetwork;
    @BindView(R.id.tv_customer)
    public TextView tv_customer;
    @BindView(R.id.btn_setup)
    public Button btn_setup;
    @BindView(R.id.splash_container)
    public FrameLayout mSplashContainer;
    /**
     * Created in getRewardVideoAd and used in fetchSplash, so getRewardVideoAd must run first.
     */
    private TTAdNative adNative;
    private FinishCallbackTimer countDownTimer;
    /**
     * Passed to loadSplashAd as the load timeout; a load that takes longer reaches onTimeout,
     * which opens MainActivity.
     */
    private static final int AD_TIMEOUT_MS = 3500;
    private String[] requiredPermissions = {Manifest.permission.READ_PHONE_STATE};
    /**
     * Replaced by a non-empty "splash_rit" intent extra in getRewardVideoAd.
     */
    private String AD_ID = "YOUR_SPLASH_CODE_ID"; //开屏广告id
    /**
     * Set from the "is_express" intent extra; decides which size setter fetchSplash puts on the
     * AdSlot.
     */
    private boolean useExpressAd = false; //是否使用模版广告位 true：模版广告 false：自渲染广告
    /**
     * Starts true and is set false by the first successful config result, so only one result goes
     * on to the ad or MainActivity. onError shows the no-network layout only while it is still
     * true.
     */
    private boolean canJump = true;

    /**
     * These static helpers let the listeners in checkNetworkAndLoad reach the private countdown,
     * the canJump flag and fetchSplash through an explicit activity; setCanJump returns the value
     * it assigns.
     */
    public static void stopCountDown(SplashActivity activity) {
        activity.stopCountDown();
    }

    public static boolean getCanJump(SplashActivity activity) {
        return activity.canJump;
    }

    public static boolean setCanJump(SplashActivity activity, boolean can) {
        return activity.canJump = can;
    }

    public static void fetchSplash(SplashActivity activity) {
        activity.fetchSplash();
    }

    /**
     * True only when every entry of requiredPermissions is granted; an empty array would also give
     * true.
     */
    private boolean hasPermissions() {
        for (String perm : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    private void adConfigProcess() {
        // beginCheck runs only through the callback handed to fetchDeviceId.
        DeviceUtil.fetchDeviceId(getContext(), () -> beginCheck());
    }

    private void beginCheck() {
        final View decorView = getWindow().getDecorView();
        // Posting to the decor view queues the work on the main thread. Both branches call
        // getRewardVideoAd first, so adNative exists before any splash is fetched. Without the
        // permission, the countdown waits for onRequestPermissionsResult.
        decorView.post(() -> {
            if (!hasPermissions()) {
                getRewardVideoAd();
                requestPhonePermission();
            } else {
                getRewardVideoAd();
                startCountDown();
            }
        });
    }

    @Override
    public void init() {
        ImmersionBar.with(this).init();
        XPopup.setPrimaryColor(getColor(R.color.v_purple));

        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
        String customerStr = String.format(getString(R.string.customer_service));
        SpannableString spannableString = new SpannableString(customerStr);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The confirm action copies the id shown in the message to the clipboard and shows
                // a toast; the cancel action is null.
                DialogUtil.showConfirmDialog(getContext(), "联系客服", "微信客服(阿云)：wx_service_demo\n非正常工作时间请留言", "复制", "取消", () -> {
                    ClipboardManager manager = ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE));
                    manager.setPrimaryClip(ClipData.newPlainText("Label", "wx_service_demo"));
                    ToastUtils.show(getContext(), "复制成功");
                }, null);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Draws the clickable part in a fixed color with no underline.
                ds.setColor(Color.parseColor("#E56740"));
                ds.setUnderlineText(false);
            }
        };
        // Only the last 10 characters become clickable, so R.string.customer_service must be at
        // least 10 characters long. For a 24-character string the span covers indices 14 to 23.
        spannableString.setSpan(clickableSpan, customerStr.length() - 10, customerStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder spanTxt = new SpannableStringBuilder().append(spannableString);
        tv_customer.setText(spanTxt);
        // LinkMovementMethod routes taps on the TextView to the span's onClick; without it the
        // span would not respond.
        tv_customer.setMovementMethod(LinkMovementMethod.getInstance());

        btn_setup.setOnClickListener(v -> {
            //进入手机设置界面
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            // FLAG_ACTIVITY_NEW_TASK opens the system settings screen in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
        showPrivacyIfNeeded();
    }

    private void requestPhonePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 1 is the one checked in onRequestPermissionsResult; below API 23
            // nothing is requested.
            requestPermissions(requiredPermissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            Map<String, Integer> grantStates = new HashMap<>();
            // 初始化
            grantStates.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
            // 循环请求授权的结果
            if (grantResults.length > 0) {
                // Assumes permissions and grantResults have equal length. The countdown starts
                // whether or not the permission was granted, and also on an empty result, as on a
                // cancelled request.
                for (int i = 0; i < permissions.length; i++) {
                    grantStates.put(permissions[i], grantResults[i]);
                }
            }
            startCountDown();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending countdown so its callback does not run checkNetworkAndLoad after the
        // activity is gone.
        stopCountDown();
    }

    /**
     * The back and home keys are consumed by returning true, so super.onKeyDown only sees other
     * keys.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        //屏蔽 返回键返回桌面键
        return (KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_HOME == keyCode) || super.onKeyDown(keyCode, event);
    }

    private void getRewardVideoAd() {
        //创建TTAdNative对象,用于调用广告请求接口
        adNative = AdSdkHolder.getAdManager().createAdNative(this);

        // With a null intent the method returns after adNative is already created, leaving AD_ID
        // and useExpressAd unchanged.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String codeId = intent.getStringExtra("splash_rit");
        if (!TextUtils.isEmpty(codeId)) {
            AD_ID = codeId;
        }

        useExpressAd = intent.getBooleanExtra("is_express", false);
    }

    private void fetchSplash() {
        AdSlot adSlot = null;
        // Both branches ask for 1080 by 1920: template ads take it as the view size, self-rendered
        // ads as the image size.
        if (useExpressAd) {
            //个性化模板广告需要传入期望广告view的宽、高
            adSlot = new AdSlot.Builder().setCodeId(AD_ID) //广告位id
                    .setExpressViewAcceptedSize(1080, 1920) //期望模板广告view的size
                    .build();
        } else {
            //自渲染广告设置期望图片尺寸
            adSlot = new AdSlot.Builder().setCodeId(AD_ID) //广告位id
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }

        //请求广告，对请求回调的广告作渲染处理
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                goToMain();
            }

            @MainThread
            @Override
            public void onTimeout() {
                goToMain();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The splash view is shown only while the container exists and the activity is not
                // finishing; otherwise MainActivity opens at once, though the interaction listener
                // is still attached below.
                if (mSplashContainer != null && !getActivity().isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                } else {
                    goToMain();
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        // A skipped ad and an ad whose time runs out both lead to MainActivity;
                        // clicks and impressions do nothing here.
                        goToMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        goToMain();
                    }
                });
            }
        }, AD_TIMEOUT_MS);
    }

    /**
     * 开始计时并拉取配置，完成后展示开屏广告或进入首页
     */
    private void checkNetworkAndLoad() {
        // Because the countdown restarts before each request, the timer calls this method again
        // unless a success stops it, and the config request repeats.
        startCountDown();
        AppConfig.requestConfig(getContext(), new AppConfig.LoadListener() {
            @Override
            public void onComplete() {
                //流程结束，可以执行下一步操作了
                SplashActivity.stopCountDown(SplashActivity.this);
                ThreadManager.getInstance().postToMain(() -> {
                    SplashActivity.stopCountDown(SplashActivity.this);
                    // canJump makes this a one-time step: a later success from a repeated request
                    // finds it false and does nothing.
                    if (SplashActivity.getCanJump(SplashActivity.this)) {
                        SplashActivity.setCanJump(SplashActivity.this, false);
                        if (ll_noNetwork != null) {
                            ll_noNetwork.setVisibility(View.GONE);
                        }
                        // The ad is skipped when DeviceUtil.isAdBlocked is true,
                        // AppConfig.isReview is set, or AppConfig.adShow is false.
                        if (DeviceUtil.isAdBlocked(getContext())
                                || AppConfig.isReview
                                || !AppConfig.adShow) {
                            //不展示广告，直接跳转
                            goToMain();
                            return;
                        }
                        fetchSplash();
                    }
                });
            }

            @Override
            public void onError(int errorCode) {
                // On failure the site and API base URLs are replaced by fixed fallback values, and
                // the countdown keeps running, so its callback requests the config again.
                AppConfig.siteUrl = "http://203.0.113.10/";
                AppConfig.apiBaseUrl = "http://203.0.113.10/api/";
                // The no-network layout appears only while no success has been handled; btn_setup
                // on it opens the system settings.
                ThreadManager.getInstance().postToMain(() -> {
                    if (SplashActivity.getCanJump(SplashActivity.this)) {
                        if (ll_noNetwork != null) {
                            ll_noNetwork.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    /**
     * 若用户尚未同意过隐私政策则弹出弹窗，同意后初始化推送与广告 SDK 并开始配置广告；未同意则关闭页面
     */
    private void showPrivacyIfNeeded() {
        // Consent is stored under KEY_PRIVACY_AGREEMENT, so the dialog appears only until the user
        // first agrees, and a result other than 1 closes the screen. When consent is already
        // stored, PushManager.init is not called here and only the ad SDK starts.
        if (!PlayerPrefs.getBoolean(PrefKeys.KEY_PRIVACY_AGREEMENT, false)) {
            DialogUtil.showPolicyCenter(getContext(), result -> {
                if (result == 1) {
                    PlayerPrefs.putBoolean(PrefKeys.KEY_PRIVACY_AGREEMENT, true);
                    PushManager.init(getApplicationContext());
                    AdSdkHolder.init(getApplicationContext());
                    adConfigProcess();
                } else {
                    finish();
                }
            });
        } else {
            AdSdkHolder.init(getApplicationContext());
            adConfigProcess();
        }
    }

    private void startCountDown() {
        // Any running timer is cancelled first so only one countdown exists. The new one gets 3000
        // and 1000 as its timings and checkNetworkAndLoad as its callback.
        stopCountDown();
        countDownTimer = new FinishCallbackTimer(3000, 1000, () -> checkNetworkAndLoad());
        countDownTimer.start();
    }

    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void goToMain() {
        // Starts MainActivity and finishes the splash so that back does not return to it; load
        // errors, timeouts, skips, finished ads and the no-ad path all end here.
        Intent intent = new Intent(getContext(), MainActivity.class);
        getContext().startActivity(intent);
        finish();
    }
}
