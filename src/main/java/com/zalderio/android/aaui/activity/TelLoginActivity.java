/*
 * Runs a phone-number login screen: the user enters a mobile number, asks for a verification code
 * and then logs in with that code after ticking the agreement box. init sets up the toolbar and
 * then the listeners; edits to either field and the checkbox only restyle the login button, while
 * the code tap and the login tap do their own validation before calling NetTool. A successful
 * login stores the login channel, token and user, then closes the screen. The bound view fields
 * and verifyCodeTimer are shared across these handlers, and onDestroy cancels the timer.
 */
package com.zalderio.android.aaui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalderio.android.R;
import com.zalderio.android.base.BaseActivity;
import com.zalderio.android.entity.User;
import com.zalderio.android.rxhttp.NetTool;
import com.zalderio.android.rxhttp.entity.MessageResp;
import com.zalderio.android.rxhttp.entity.TokenUserResp;
import com.zalderio.android.rxhttp.exception.ErrorInfo;
import com.zalderio.android.rxhttp.exception.OnError;

import app.constants.Constants;
import app.manager.ThreadManager;
import app.manager.TokenManager;
import app.manager.UserManager;
import app.model.AppConfig;
import app.util.PrefKeys;
import app.util.PlayerPrefs;
import app.util.ToastUtils;
import app.util.VerifyCodeTimer;
import common.rx.lifecycle.RxLifecycleUtils;

/**
 * 手机登录页
 */
@SuppressLint("NonConstantResourceId")
public class TelLoginActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.et_tel_number)
    public EditText et_tel_number;
    @BindView(R.id.et_ver_code)
    public EditText et_ver_code;
    @BindView(R.id.tv_ver_code)
    public TextView tv_ver_code;
    @BindView(R.id.btn_login)
    public Button btn_login;
    @BindView(R.id.checkBox)
    public CheckBox checkBox;
    @BindView(R.id.tv_agreement)
    public TextView tv_agreement;
    /**
     * Starts as an empty string and is overwritten only by readPhoneNumber, and only when
     * READ_PHONE_STATE is granted.
     */
    private String telNumber = "";
    /**
     * Null until the first valid code request; each valid tap replaces it with a new timer.
     */
    private VerifyCodeTimer verifyCodeTimer;

    @Override
    public void init() {
        applyStatusBarTheme();
        initToolbar();
        initListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers leaving without ever requesting a code; only the most recent timer
        // is cancelled.
        if (verifyCodeTimer != null) verifyCodeTimer.cancel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tel_login;
    }

    private void initToolbar(){
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if ( actionBar != null ){
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true); //左侧添加一个(默认的)返回箭头
        }
        toolbar.setNavigationOnClickListener(this::onBackClick);
    }

    /**
     * Changes only the background drawable, never the enabled state, so the button stays tappable
     * and onLoginClick repeats the checks; e.g. box ticked, number typed, code empty gives the
     * inactive login1 shape.
     */
    private void refreshLoginState(){
        if (checkBox.isChecked() && !TextUtils.isEmpty(et_tel_number.getText())  && !TextUtils.isEmpty((et_ver_code.getText()))) {
            btn_login.setBackgroundResource(R.drawable.button_circle_shape_login);
        } else {
            btn_login.setBackgroundResource(R.drawable.button_circle_shape_login1);
        }
    }


    private void initListeners() {
        // Runs before any listener is attached, so reading the number triggers no watcher.
        readPhoneNumber();
        // Set before the checked-change listener is attached below, so no callback fires here and
        // the button keeps its layout background until the first edit.
        checkBox.setChecked(false);//默认不勾选
        // Both watchers recompute on every change, including deleting back to empty.
        et_tel_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshLoginState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_ver_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshLoginState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        checkBox.setOnCheckedChangeListener(this::onAgreementCheckChanged);
        tv_ver_code.setOnClickListener(this::onVerCodeClick);
        String url = AppConfig.siteUrl + "html/agreement.html";
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(buildAgreementText(getContext(), url));
        tv_agreement.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan in the agreement text would not receive
        // taps.
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        btn_login.setOnClickListener(this::onLoginClick);
    }

    /**
     * Formats the user_agreement string resource and turns only its last five characters into a
     * link that opens WebActivity with the given url; the resource must be at least five
     * characters long or setSpan throws, and for a 12-character string the link covers positions 7
     * to 12.
     */
    private SpannableString buildAgreementText(Context context, final String url) {
        String contentStr = String.format(context.getResources().getString(R.string.user_agreement));
        SpannableString spannableString = new SpannableString(contentStr);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // WebActivity receives the page title and address through the toolbarTitle and
                // loadUrl extras.
                Intent intent = new Intent();
                intent.putExtra("toolbarTitle", "隐私权政策");
                intent.putExtra("loadUrl", url);
                intent.setClass(getContext(), WebActivity.class);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // 设置链接颜色并去掉下划线
                ds.setColor(Color.parseColor("#FF4081"));
                ds.setUnderlineText(false);
            }
        };
        //末尾5个字符作为可点击链接
        spannableString.setSpan(clickableSpan, contentStr.length() - 5, contentStr.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void readPhoneNumber() {
        // 未授予读取电话状态权限时不读取本机号码
        try {
            // getLine1Number needs this permission, so the method returns early without it; any
            // exception from the telephony call is printed and leaves telNumber unchanged.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            TelephonyManager phoneManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            telNumber = phoneManager.getLine1Number();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestVerCode(String mobileNums) {
        ToastUtils.show(getContext(), "获取验证码");
        // The toast appears before the request; a reply is shown as the server message, and any
        // failure goes to onVerCodeError.
        NetTool.getCode(mobileNums)
                .to(RxLifecycleUtils.bindLifecycle(this))
                .subscribe(this::onVerCodeResponse, (OnError) this::onVerCodeError);
    }

    private void requestLogin(String mobileNums, String verCode) {
        ToastUtils.show(getContext(), "登录中");
        // Success and failure are split between onLoginResponse and onLoginError.
        NetTool.login_code(mobileNums, verCode)
                .to(RxLifecycleUtils.bindLifecycle(this))
                .subscribe(this::onLoginResponse, (OnError) this::onLoginError);
    }

    private void onBackClick(View view){
        finish();
    }

    private void onAgreementCheckChanged(CompoundButton button, boolean b) {
        refreshLoginState();
    }

    private void onVerCodeClick(View view) {
        String phoneNumber = String.valueOf(et_tel_number.getText());
        // An invalid number only shows a toast: no timer starts and no request is sent.
        if (ToastUtils.isMobileNumber(phoneNumber)) {
            // A new 60 s countdown with 1 s ticks drives tv_ver_code; a fresh timer is made on
            // every valid tap, and the last one is cancelled when the screen is destroyed.
            verifyCodeTimer = new VerifyCodeTimer(tv_ver_code, 60 * 1000, 1000);
            // The countdown starts before the request is sent, so it keeps running even if the
            // request fails.
            verifyCodeTimer.start();
            requestVerCode(phoneNumber);
        } else {
            ToastUtils.show(getContext(), "请输入正确的手机号");
        }
    }

    private void onLoginClick(View view) {
        // Checks run in the order agreement, number, then non-empty code, and the first one that
        // fails picks the toast shown.
        if (checkBox.isChecked()) {
            String mobileNums = String.valueOf(et_tel_number.getText());
            String verCode = String.valueOf(et_ver_code.getText());
            if (ToastUtils.isMobileNumber(mobileNums) ) {
                if (!TextUtils.isEmpty(et_ver_code.getText())) {
                    requestLogin(mobileNums, verCode);
                } else {
                    ToastUtils.show(getContext(), "验证码或手机号不正确");
                }
            } else {
                ToastUtils.show(getContext(), "请输入正确的手机号");
            }
        } else {
            ToastUtils.show(getContext(), "请阅读并同意隐私权政策");
        }
    }

    private void onVerCodeResponse(MessageResp resp) throws Throwable {
        ToastUtils.show(getContext(), resp.getMessage());
    }

    private void onVerCodeError(ErrorInfo error) throws Exception {
        // Shows a fixed network-error toast through ThreadManager's postToMain and ignores the
        // ErrorInfo, unlike onLoginError, which shows its message.
        ThreadManager.getInstance().postToMain(this::showNetworkError);
    }

    private void onLoginResponse(TokenUserResp resp) throws Throwable {
        int state = resp.getStatus();
        String message = resp.getMessage();
        // Only status 1 counts as success; the channel is recorded as a code login and the token
        // and user are stored before the screen finishes.
        if (state == 1) {
            PlayerPrefs.putString(PrefKeys.KEY_LOGIN_CHANNEL, Constants.LOGIN_TYPE_CODE);
            String token = resp.getToken();
            User user = resp.getUser();
            TokenManager.getInstance().setToken(token);
            UserManager.getInstance().setUser(user);
            ToastUtils.show(getContext(), message);
            finish();
        } else {
            // Any other status shows the server message and keeps the screen open for another try.
            ToastUtils.show(getContext(), message);
        }
    }

    private void onLoginError(ErrorInfo error) throws Exception {
        ToastUtils.show(getContext(), error.getErrorMsg());
    }

    private void showNetworkError() {
        ToastUtils.show(getContext(), "网络连接异常");
    }
}
