/*
 * Runs the splash and main screens under Robolectric against StandInServer, covering the privacy
 * prompt on first start, the start-up config request, the no-network panel and its retry, the
 * customer-service copy link, and the main screen's tabs and back handling. The server is started
 * once per class, and each test begins from a reset server so request checks see only its own
 * traffic. After each test the server is started again and AppConfig's API and site URLs are put
 * back, because the no-network test stops the server and leaves the app on another base URL.
 * Shared helpers find the first clickable span, the newest apps/start request and a view by its
 * exact text.
 */
package com.zalderio.android.aaui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalderio.android.R;
import com.zalderio.android.aaui.activity.MainActivity;
import com.zalderio.android.aaui.activity.SplashActivity;
import com.zalderio.android.aaui.activity.WebActivity;
import com.zalderio.android.testing.AppTestRunner;
import com.zalderio.android.testing.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.manager.TokenManager;
import app.model.AppConfig;
import app.util.PlayerPrefs;
import app.util.PrefKeys;
import standin.StandInServer;

/** First start, no network, customer service, main screen. */
@RunWith(AppTestRunner.class)
public class SplashMainTest {

    @BeforeClass
    public static void server() {
        // Starting here rather than per test keeps one server for the whole class; the decline
        // test relies on the reset below leaving no recorded requests.
        StandInServer.ensureStarted();
    }

    @Before
    public void reset() {
        StandInServer.reset();
    }

    @After
    public void restore() {
        // The no-network test stops the server and leaves apiBaseUrl on the fallback address, so
        // both are restored before the next test runs.
        StandInServer.ensureStarted();
        AppConfig.apiBaseUrl = "https://service.example/api/";
        AppConfig.siteUrl = "https://service.example/";
    }

    @Test
    public void firstStartShowsPolicyAndAgreeLoadsConfigThenMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View decor = splash.getWindow().getDecorView();
        TextView policy = decor.findViewById(R.id.tv_content);
        // Tapping the first span in the policy text must start WebActivity with the agreement page
        // under the "loadUrl" extra, before anything is agreed.
        span(policy).onClick(policy);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://service.example/html/sy_agreement.html", web.getStringExtra("loadUrl"));

        decor.findViewById(R.id.tv_agree).performClick();
        assertTrue(PlayerPrefs.getBoolean(PrefKeys.KEY_PRIVACY_AGREEMENT, false));
        ShadowActivity shadow = shadowOf(splash);
        // The permission request comes some time after the agree click, so the test polls for it;
        // denying it at 87 must still let start-up reach MainActivity.
        Wait.until("phone permission request", () -> shadow.getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});

        Wait.started(MainActivity.class);
        assertTrue(splash.isFinishing());
        // The first start sends the device brand, model, release and channel as query params, and
        // no "token" param because nothing has been stored yet.
        StandInServer.Request start = startRequest();
        assertEquals(Build.BRAND, start.param("band"));
        assertEquals(Build.MODEL, start.param("model"));
        assertEquals(Build.VERSION.RELEASE, start.param("version"));
        assertEquals(AppConfig.channel, start.param("channel"));
        assertNull(start.param("token"));
        // adShow and the splash channel are set from the server's start-up answer, so these checks
        // also show that answer was applied.
        assertTrue(AppConfig.adShow);
        assertEquals("bu", AppConfig.currentSplashChannel());
    }

    @Test
    public void declineClosesSplashWithoutStoringOrLoading() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.getWindow().getDecorView().findViewById(R.id.tv_disagree).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(PlayerPrefs.getBoolean(PrefKeys.KEY_PRIVACY_AGREEMENT, false));
        // Waits four seconds so any delayed start-up request would already be recorded before
        // checking that none was sent.
        Wait.run(4000);
        assertTrue(StandInServer.requests().isEmpty());
    }

    @Test
    public void laterStartSkipsPolicyAndSendsToken() {
        // A stored agreement and a granted phone permission skip both the policy dialog and the
        // permission prompt, so start-up goes straight to the request, which must carry the stored
        // token.
        PlayerPrefs.putBoolean(PrefKeys.KEY_PRIVACY_AGREEMENT, true);
        TokenManager.getInstance().setToken("t-later");
        grantPhone();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(splash.getWindow().getDecorView().findViewById(R.id.tv_agree));
        Wait.started(MainActivity.class);
        assertEquals("t-later", startRequest().param("token"));
    }

    @Test
    public void noNetworkShowsPanelOpensSettingsAndRetriesThroughTheStandIn() {
        PlayerPrefs.putBoolean(PrefKeys.KEY_PRIVACY_AGREEMENT, true);
        grantPhone();
        // With the server stopped the first request fails; the activity shows the no-network panel
        // and switches apiBaseUrl to the address checked at 129.
        StandInServer.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Wait.until("no-network panel", () -> splash.ll_noNetwork.getVisibility() == View.VISIBLE);
        assertEquals("http://203.0.113.10/api/", AppConfig.apiBaseUrl);

        splash.btn_setup.performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.SETTINGS", settings.getAction());

        // Restarting the server lets the retry succeed; the request's host shows it went through
        // the switched address, and the panel is hidden again.
        StandInServer.ensureStarted();
        Wait.started(MainActivity.class);
        assertEquals("203.0.113.10", startRequest().host);
        assertEquals(View.GONE, splash.ll_noNetwork.getVisibility());
    }

    @Test
    public void customerServiceLinkCopiesTheId() {
        PlayerPrefs.putBoolean(PrefKeys.KEY_PRIVACY_AGREEMENT, true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The span in the customer-service text opens a view with a copy button; clicking it puts
        // the service id on the clipboard and shows a toast.
        span(splash.tv_customer).onClick(splash.tv_customer);
        findText(splash.getWindow().getDecorView(), "复制").performClick();
        ClipboardManager clipboard = (ClipboardManager) splash.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wx_service_demo", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainTabsSwitchBothWaysAndBackTwiceExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = main.mBottomBarLayout;
        ViewPager pager = main.viewPager;
        // Clicking a bar item moves the pager and moving the pager selects the matching bar item,
        // so both directions are checked; llfmm shows on page 1 and is gone on pages 0 and 2.
        bar.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, main.llfmm.getVisibility());
        pager.setCurrentItem(2);
        assertTrue(bar.getChildAt(2).isSelected());
        assertFalse(bar.getChildAt(1).isSelected());
        assertEquals(View.GONE, main.llfmm.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, main.llfmm.getVisibility());
        bar.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, main.llfmm.getVisibility());

        // The first back press only shows the exit toast and keeps the activity; a second press
        // right after finishes it.
        back(main);
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    /**
     * Sends both the down and the up event of one back press, so the activity sees a complete key
     * press whichever event it reacts to.
     */
    private static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static void grantPhone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Expects the text to be Spanned and to hold at least one ClickableSpan; otherwise the cast or
     * the [0] throws and the test fails.
     */
    private static ClickableSpan span(TextView view) {
        Spanned text = (Spanned) view.getText();
        return text.getSpans(0, text.length(), ClickableSpan.class)[0];
    }

    /**
     * Scans from the end so the latest apps/start request wins when retries sent several; throws
     * AssertionError when there is none.
     */
    private static StandInServer.Request startRequest() {
        List<StandInServer.Request> requests = StandInServer.requests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals("/api/apps/start")) return requests.get(i);
        }
        throw new AssertionError("no apps/start request");
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the string exactly;
     * returns the first match in child order, or null.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
