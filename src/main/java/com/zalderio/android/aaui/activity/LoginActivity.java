/*
 * Offers phone and WeChat sign-in. initViews reads the device's line number when READ_PHONE_STATE
 * is granted. If a number is found, it shows a masked copy and turns the phone button into a
 * one-tap login; otherwise the button opens TelLoginActivity. WeChat sign-in goes through
 * UMShareAPI authorization, keeps the returned access token and openid on the activity, and sends
 * them to the server through NetTool. A successful server response of either kind stores the login
 * channel, token and user and closes the screen, and the stored channel later decides which button
 * gets the last-login badge.
 */
package com.zalderio.android.aaui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalderio.android.R;
import com.zalderio.android.base.BaseActivity;
import com.zalderio.android.entity.User;
import com.zalderio.android.rxhttp.NetTool;
import com.zalderio.android.rxhttp.entity.TokenUserResp;
import com.zalderio.android.rxhttp.exception.ErrorInfo;
import com.zalderio.android.rxhttp.exception.OnError;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xuexiang.xui.widget.textview.badge.BadgeView;

import app.constants.Constants;
import app.manager.TokenManager;
import app.manager.UserManager;
import app.util.DebugLog;
import app.util.PlayerPrefs;
import app.util.PrefKeys;
import app.util.ToastUtils;

import java.util.Iterator;
import java.util.Map;

@SuppressLint("NonConstantResourceId")
public class LoginActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_tel)
    public TextView tv_tel;
    @BindView(R.id.btn_tel_login)
    public Button btn_tel_login;
    @BindView(R.id.tv_else_tel)
    public TextView tv_else_tel;
    @BindView(R.id.btn_wx_login)
    public ImageButton btn_wx_login;

    /**
     * Hold the last WeChat credentials sent for login. They are cleared when the server refuses or
     * the request fails, and are read and written through the static accessors at the end of the
     * class.
     */
    private String accessToken;
    private String openId;

    /**
     * Both start empty. getLine1Number may set phoneNumber to null, and every reader checks for
     * that.
     */
    private String phoneNumber = "";
    private String maskedPhoneNumber = "";

    /**
     * Does nothing for an empty number; otherwise it sends the number for a one-tap login.
     */
    private void quickLogin() {
        String phone = phoneNumber;
        if (phone.length() == 0) {
            return;
        }
        requestPhoneLogin(phone);
    }

    /**
     * Leaves both fields unchanged when the phone-state permission is missing. Any exception from
     * the telephony service is printed and swallowed.
     */
    private void readPhoneNumber() {
        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            phoneNumber = manager.getLine1Number();
            if (phoneNumber != null && phoneNumber.length() != 0) {
                // Nine or more characters keep all but the last eight, then add four stars and the
                // last four. An 11-character number keeps its first 3, hides the next 4 and keeps
                // the last 4, so the length stays 11.
                if (phoneNumber.length() >= 9) {
                    maskedPhoneNumber = phoneNumber.substring(0, phoneNumber.length() - 8) + "****" + phoneNumber.substring(phoneNumber.length() - 4);
                } else if (phoneNumber.length() >= 3) {
                    maskedPhoneNumber = phoneNumber.substring(0, 1) + "****" + phoneNumber.substring(phoneNumber.length() - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void authorizeWeChat() {
        UMShareAPI umShareAPI = UMShareAPI.get(getContext());
        // Asks UMShareAPI for WeChat platform info, and the result arrives in the listener
        // callbacks below.
        umShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
                StringBuilder sb = new StringBuilder();
                Iterator it = map.keySet().iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    sb.append(key);
                    sb.append(" : ");
                    sb.append(map.get(key));
                    sb.append("\n");
                }
                String accessToken = map.get("access_token");
                String openId = map.get("openid");
                // Login goes ahead only when both values are present and each differs from the
                // stored one, so a repeated callback with the same credentials sends no second
                // request.
                if (!TextUtils.isEmpty(openId)
                        && !TextUtils.isEmpty(accessToken)
                        && !openId.equals(getOpenId(LoginActivity.this))
                        && !accessToken.equals(getAccessToken(LoginActivity.this))
                ) {
                    setOpenId(LoginActivity.this, openId);
                    setAccessToken(LoginActivity.this, accessToken);
                    // The check reads back the values just stored, and the request is sent with
                    // those stored values.
                    if (!TextUtils.isEmpty(getAccessToken(LoginActivity.this))
                            && !TextUtils.isEmpty(getOpenId(LoginActivity.this))
                    ) {
                        DebugLog.debugTagged("TAG", "当前openId:" + getOpenId(LoginActivity.this));
                        loginWithWeChat(LoginActivity.this, getAccessToken(LoginActivity.this), getOpenId(LoginActivity.this));
                    }
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ToastUtils.showToast(getContext(), "微信失败:" + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastUtils.showToast(getContext(), "取消登录");
            }
        });
    }

    /**
     * Marks the button for the last successful login channel. Quick and code logins badge the
     * phone button, WeChat badges the WeChat button, and any other value shows no badge.
     */
    private void showLastLoginBadge() {
        String loginChannel = PlayerPrefs.getStringOr(PrefKeys.KEY_LOGIN_CHANNEL, "");
        if (!TextUtils.isEmpty(loginChannel)) {
            if (loginChannel.equals(Constants.LOGIN_TYPE_QUICK) || loginChannel.equals(Constants.LOGIN_TYPE_CODE)) {
                BadgeView badgeView = new BadgeView(getContext());
                badgeView.bindTarget(btn_tel_login)
                        .setBadgeText("上次登录");
            } else if (loginChannel.equals(Constants.LOGIN_TYPE_WEIXIN)) {
                BadgeView badgeView = new BadgeView(getContext());
                badgeView.bindTarget(btn_wx_login)
                        .setBadgeText("上次登录");
            }
        }
    }

    private void initViews() {
        readPhoneNumber();
        // Without a readable number, the phone button keeps its plain label. With one, the masked
        // number and an underlined link for using another number are shown.
        if (phoneNumber == null || phoneNumber.length() == 0) {
            btn_tel_login.setText("手机登录");
        } else {
            tv_tel.setText(maskedPhoneNumber);
            btn_tel_login.setText("一键登录");
            tv_tel.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString("其他手机号登录");
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
            tv_else_tel.setText(spannableString);
            tv_else_tel.setVisibility(View.VISIBLE);
        }
        // The click handlers are attached in both cases, and the badge is added after the labels
        // are set.
        tv_else_tel.setOnClickListener(this::onOtherPhoneClick);
        btn_tel_login.setOnClickListener(this::onTelLoginClick);
        btn_wx_login.setOnClickListener(this::onWeChatLoginClick);
        showLastLoginBadge();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(this::onBackClick);
    }

    /**
     * Opens the phone-entry login screen and closes this one, so pressing back does not return
     * here.
     */
    private void onOtherPhoneClick(View v) {
        Intent intent = new Intent();
        intent.setClass(getContext(), TelLoginActivity.class);
        getContext().startActivity(intent);
        finish();
    }

    /**
     * The same button does a one-tap login when a number was read, and opens TelLoginActivity
     * otherwise.
     */
    private void onTelLoginClick(View v) {
        if (phoneNumber != null && phoneNumber.length() != 0) {
            quickLogin();
        } else {
            Intent intent = new Intent();
            intent.setClass(getContext(), TelLoginActivity.class);
            getContext().startActivity(intent);
            finish();
        }
    }

    private void onWeChatLoginClick(View v) {
        authorizeWeChat();
    }

    private void onBackClick(View v) {
        finish();
    }


    /**
     * Shows a toast before sending. The success and error handlers both run from the NetTool
     * subscription.
     */
    private void requestPhoneLogin(String phoneNumber) {
        ToastUtils.showToast(getContext(), "登录中");
        NetTool.login_qk(phoneNumber)
                .subscribe(this::handleQuickLoginResp,
                        (OnError) this::handleQuickLoginError);
    }

    /**
     * Status 1 means success: the quick channel, token and user are stored and the screen closes.
     * Any other status only shows the server's message.
     */
    private void handleQuickLoginResp(TokenUserResp resp) throws Throwable {
        int status = resp.getStatus();
        String message = resp.getMessage();
        if (status == 1) {
            String token = resp.getToken();
            User user = resp.getUser();
            PlayerPrefs.putString(PrefKeys.KEY_LOGIN_CHANNEL, Constants.LOGIN_TYPE_QUICK);
            TokenManager.getInstance().setToken(token);
            UserManager.getInstance().setUser(user);
            ToastUtils.showToast(getContext(), message);
            finish();
        } else {
            ToastUtils.showToast(getContext(), message);
        }
    }

    private void handleQuickLoginError(ErrorInfo errorInfo) throws Exception {
        ToastUtils.showToast(getContext(), errorInfo.getErrorMsg());
    }


    private void requestWeChatLogin(String accessToken, String openId) {
        NetTool.login_wx(accessToken, openId)
                .subscribe(this::handleWeChatLoginResp, (OnError) this::handleWeChatLoginError);
    }

    /**
     * Handled the same way as the quick-login response, but records the WeChat channel.
     */
    private void handleWeChatLoginResp(TokenUserResp resp) throws Throwable {
        int status = resp.getStatus();
        String message = resp.getMessage();
        if (status == 1) {
            String token = resp.getToken();
            User user = resp.getUser();
            PlayerPrefs.putString(PrefKeys.KEY_LOGIN_CHANNEL, Constants.LOGIN_TYPE_WEIXIN);
            TokenManager.getInstance().setToken(token);
            UserManager.getInstance().setUser(user);
            ToastUtils.showToast(getContext(), message);
            finish();
        } else {
            // A refused login forgets the authorization, so the same account can try again.
            setOpenId(this, null);
            setAccessToken(this, null);
            ToastUtils.showToast(getContext(), message);
        }
    }

    /**
     * A failed request also clears the credentials, just as a refused login does.
     */
    private void handleWeChatLoginError(ErrorInfo errorInfo) throws Exception {
        setOpenId(this, null);
        setAccessToken(this, null);
        ToastUtils.showToast(getContext(), errorInfo.getErrorMsg());
    }


    @Override
    public void init() {
        applyStatusBarTheme();
        setupToolbar();
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI resources held for this activity when it is destroyed.
        UMShareAPI.get(this).release();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Passes the saved state to UMShareAPI as well as to the activity itself.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * These static accessors reach the private fields from the anonymous auth listener, and each
     * setter returns the value it assigned.
     */
    public static String getOpenId(LoginActivity activity) {
        return activity.openId;
    }

    public static String setOpenId(LoginActivity activity, String openId) {
        return activity.openId = openId;
    }

    public static String getAccessToken(LoginActivity activity) {
        return activity.accessToken;
    }

    public static String setAccessToken(LoginActivity activity, String accessToken) {
        return activity.accessToken = accessToken;
    }

    /**
     * The listener calls this to start the server login with the given credentials.
     */
    public static void loginWithWeChat(LoginActivity activity, String accessToken, String openId) {
        activity.requestWeChatLogin(accessToken, openId);
    }

}
