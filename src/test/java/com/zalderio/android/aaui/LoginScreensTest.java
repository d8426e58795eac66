/*
 * Robolectric tests that open the login screens from the settings header and check both the texts
 * on screen and how often each StandInServer login path was requested. Phone state picks the
 * layout: with a readable line number the screen offers one-key login with a masked number, and
 * without READ_PHONE_STATE it offers phone login and hides the number rows. A login counts only
 * once the token and the user are set and the named path was requested exactly once. Failures are
 * forced by stopping the server for one attempt and restarting it in a finally block.
 */
package com.zalderio.android.aaui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zalderio.android.R;
import com.zalderio.android.aaui.activity.*;
import com.zalderio.android.testing.Wait;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import app.manager.TokenManager;
import app.manager.UserManager;
import standin.StandInServer;

public class LoginScreensTest extends AccountScreenBase {

    /** Logged out, the settings header opens the login screen. */
    private static LoginActivity openLogin(MainActivity main) {
        main.findViewById(R.id.cl_top).performClick();
        return open(LoginActivity.class);
    }

    private static boolean loggedInThrough(String path) {
        // All three conditions are needed: the screen closing alone does not show that the token
        // and the user were stored.
        return TokenManager.getInstance().isLoggedIn() && UserManager.getInstance().getUser() != null && requests(path) == 1;
    }

    private static void noPhoneNumber() {
        // Without this permission the line number cannot be read, which switches the login screen
        // to its phone-login layout.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void oneKeyWeChatAndPhoneLogin() {
        MainActivity main = startAtSettings();
        Context app = RuntimeEnvironment.getApplication();
        // The masked form keeps the first three and the last four digits, and the new user's
        // nickname ends with those same four digits.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800000002");
        LoginActivity login = openLogin(main);
        assertEquals("138****0002", text(login, R.id.tv_tel));
        assertEquals("其他手机号登录", text(login, R.id.tv_else_tel));
        login.findViewById(R.id.btn_tel_login).performClick();
        Wait.until("quick login", () -> login.isFinishing() && loggedInThrough("/api/accounts/login_quick"));
        assertEquals("用户0002", UserManager.getInstance().getUser().getNickname());
        loggedOut();
        // After logout the same settings screen opens a new login screen, now with the one-key
        // layout.
        LoginActivity other = openLogin(main);
        assertEquals("一键登录", text(other, R.id.btn_tel_login));
        other.findViewById(R.id.tv_else_tel).performClick();
        Wait.started(TelLoginActivity.class);

        // no readable number: WeChat sign-in (failing, then through login_weixin), then "手机登录"
        loggedOut();
        noPhoneNumber();
        LoginActivity wx = openLogin(main);
        assertEquals("手机登录", text(wx, R.id.btn_tel_login));
        assertEquals(View.GONE, wx.findViewById(R.id.tv_tel).getVisibility());
        assertEquals(View.GONE, wx.findViewById(R.id.tv_else_tel).getVisibility());
        wx.findViewById(R.id.btn_wx_login).performClick();
        // The first click has no sign-in result set and must fail with the error toast.
        Wait.until("sign-in error", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("微信失败"));
        Map<String, String> auth = new HashMap<>();
        auth.put("access_token", "wx-token");
        auth.put("openid", "wx-open-1");
        // Sets the result the sign-in returns in tests, so the next clicks get a token and an
        // openid.
        UMShareAPI.setAuthResultForTest(auth);
        // The login request cannot reach the server, so only a toast appears; the finally block
        // brings the server back even if the wait fails.
        StandInServer.stop();                                    // the login request fails once
        try {
            ShadowToast.reset();
            wx.findViewById(R.id.btn_wx_login).performClick();
            Wait.until("login error", () -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            StandInServer.ensureStarted();
        }
        // The earlier attempt never reached the server, so this successful one is the only counted
        // request to login_weixin.
        wx.findViewById(R.id.btn_wx_login).performClick();
        Wait.until("WeChat login", () -> wx.isFinishing() && loggedInThrough("/api/accounts/login_weixin"));
        assertEquals("微信用户", UserManager.getInstance().getUser().getNickname());

        // the last login channel carries the badge
        loggedOut();
        LoginActivity again = openLogin(main);
        // The badge shares a parent with the button of the last channel used, which is
        // btn_wx_login here.
        assertEquals(again.findViewById(R.id.btn_wx_login).getParent(), findText(again.getWindow().getDecorView(), "上次登录").getParent());
        again.findViewById(R.id.btn_tel_login).performClick();
        Wait.started(TelLoginActivity.class);
        // Choosing phone login also closes the login screen.
        assertTrue(again.isFinishing());
    }

    @Test
    public void phoneLoginWithCode() {
        MainActivity main = startAtSettings();
        noPhoneNumber();
        openLogin(main).findViewById(R.id.btn_tel_login).performClick();
        TelLoginActivity tel = open(TelLoginActivity.class);
        EditText number = tel.findViewById(R.id.et_tel_number);
        TextView getCode = tel.findViewById(R.id.tv_ver_code);
        View login = tel.findViewById(R.id.btn_login);

        // Seven digits are rejected locally, so no code request is sent.
        number.setText("1380000");
        getCode.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests("/api/accounts/code"));
        number.setText("13800000003");
        getCode.performClick();
        // A valid number sends the code and starts a countdown that keeps the button disabled.
        Wait.until("code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(getCode.getText().toString().endsWith("秒后重新获取"));
        assertFalse(getCode.isClickable());

        TextView link = tel.findViewById(R.id.tv_agreement);
        Spanned linkText = (Spanned) link.getText();
        // The first clickable span in the agreement text opens WebActivity with the policy title
        // and address.
        linkText.getSpans(0, linkText.length(), ClickableSpan.class)[0].onClick(link);
        Intent web = Wait.started(WebActivity.class);
        assertEquals("隐私权政策", web.getStringExtra("toolbarTitle"));
        assertEquals("https://service.example/html/agreement.html", web.getStringExtra("loadUrl"));

        login.performClick();
        // The agreement box is checked before the number, so this toast comes first while the box
        // is unchecked.
        assertEquals("请阅读并同意隐私权政策", ShadowToast.getTextOfLatestToast());
        ((CheckBox) tel.findViewById(R.id.checkBox)).setChecked(true);
        // Ten digits starting with 2 fail the number check again.
        number.setText("2380000000");
        login.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        number.setText("13800000003");
        login.performClick();
        // With a valid number but no code entered, the server's reply produces this toast.
        assertEquals("验证码或手机号不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) tel.findViewById(R.id.et_ver_code)).setText(StandInServer.lastCode("13800000003"));
        login.performClick();
        Wait.until("code login", () -> tel.isFinishing() && loggedInThrough("/api/accounts/login_code"));
        assertEquals("用户0003", UserManager.getInstance().getUser().getNickname());
        // Waiting a full minute ends the countdown, which restores the button's text and makes it
        // clickable again.
        Wait.run(60_000);
        assertEquals("重新获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());
    }
}
