/*
 * Exercises VipActivity end to end against StandInServer: the product list with its cached-first
 * loading, the limited-offer countdown, the marquee notices and the self-scrolling ratings; the
 * pay flow through login, the pay web page and the success dialog shown only for a paid order; and
 * the WeChat pay-result entry reaching the page's listener. Each test starts logged out (token
 * "-1", no user) with an empty product cache, a reset server and vipPageClosed cleared, so no
 * state leaks between tests.
 */
package com.zalderio.android.aaui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zalderio.android.R;
import com.zalderio.android.aaui.activity.LoginActivity;
import com.zalderio.android.aaui.activity.MainActivity;
import com.zalderio.android.aaui.activity.VipActivity;
import com.zalderio.android.aaui.activity.WebActivity;
import com.zalderio.android.adapter.VipRvPrice2Adapter;
import com.zalderio.android.rxhttp.NetTool;
import com.zalderio.android.rxhttp.entity.ProductInfo;
import com.zalderio.android.testing.AppTestRunner;
import com.zalderio.android.testing.Wait;
import com.zalderio.android.wxapi.WXPayEntryActivity;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.manager.CdtUtilRegistry;
import app.manager.TokenManager;
import app.manager.UserManager;
import app.model.AppConfig;
import app.util.PlayerPrefs;
import app.util.PrefKeys;
import standin.StandInServer;

@RunWith(AppTestRunner.class)
public class VipActivityTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    @Before
    public void clean() {
        StandInServer.reset();
        // "-1" is the token the page treats as logged out; VipActivityRulesTest shows getPayUrl
        // returning null for it.
        TokenManager.getInstance().setToken("-1");
        UserManager.getInstance().setUser(null);
        PlayerPrefs.putString(PrefKeys.KEY_PRODUCTS, "");
        AppConfig.vipPageClosed = false;
    }

    @After
    public void restore() {
        AppConfig.vipPageClosed = false;
    }

    /** Job 1: settings tab -> VIP page with perks, products (cache first), countdown, notices, ratings. */
    @Test
    public void vipPageShowsPerksProductsNoticesAndRatings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_vip_update).performClick();
        // Wait.started returns the intent the settings button started, so the VIP page is built
        // from the same intent MainActivity sent.
        ActivityController<VipActivity> c = Robolectric.buildActivity(VipActivity.class, Wait.started(VipActivity.class)).setup();
        VipActivity vip = c.get();
        assertEquals(5, vip.rv_img.getAdapter().getItemCount());
        VipRvPrice2Adapter prices = (VipRvPrice2Adapter) vip.rv_vip_price.getAdapter();
        // The cache is empty, so products appear only once the server answers, and the server's
        // answer marks the middle product selected.
        Wait.until("products", () -> prices.getItemCount() == 3);
        assertEquals("[false, true, false]", selected(prices));   // the server's default
        // Gives the rows time to bind and the countdown to start before the row views are read.
        Wait.run(1500);
        View row = vip.rv_vip_price.getLayoutManager().findViewByPosition(2);
        assertEquals("￥98", text(row, R.id.tv_amount));
        CharSequence original = ((TextView) row.findViewById(R.id.tv_original_amount)).getText();
        assertEquals("原价:198元", original.toString());
        // The strikethrough starts at index 3, just past the three-character prefix of "原价:198元",
        // so only the price part is struck.
        assertEquals(3, ((Spanned) original).getSpanStart(((Spanned) original).getSpans(0, original.length(), StrikethroughSpan.class)[0]));
        assertEquals("限时特惠", text(row, R.id.tv_hot));
        // Only the limited-offer row at position 2 shows a countdown, and its text changes over
        // two seconds; row 0 has no visible countdown.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_count).getVisibility());
        String before = text(row, R.id.tv_count_down);
        Wait.run(2000);
        assertNotEquals(before, text(row, R.id.tv_count_down));
        assertNotEquals(View.VISIBLE, vip.rv_vip_price.getLayoutManager().findViewByPosition(0).findViewById(R.id.ll_count).getVisibility());

        // Clicking a row moves the selection to it, leaving exactly one row selected.
        vip.rv_vip_price.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals("[true, false, false]", selected(prices));

        // The notices fill the marquee, the ratings list has three entries whose avatars load
        // asynchronously, and the list scrolls by itself: its offset grows within 300 ms.
        assertTrue(vip.marqueeView.getChildCount() >= 2);
        assertTrue(((TextView) vip.marqueeView.getChildAt(0)).getText().toString().startsWith("用户8***6 开通了年度会员"));
        assertEquals(View.VISIBLE, vip.ll_comment.getVisibility());
        assertEquals(3, vip.rv_vip_comment.getAdapter().getItemCount());
        ImageView avatar = vip.rv_vip_comment.getChildAt(0).findViewById(R.id.iv_icon);
        Wait.until("rating avatar", () -> avatar.getDrawable() != null);
        int scrolled = vip.rv_vip_comment.computeHorizontalScrollOffset();
        Wait.run(300);
        assertTrue(vip.rv_vip_comment.computeHorizontalScrollOffset() > scrolled);

        // the limited offer's countdown runs out: payment_status again, the notices replaced, not added
        CdtUtilRegistry.getInstance().get("3").onFinish();
        // Finishing the timer registered under "3" sends payment_status a second time; the marquee
        // still holding 2 children shows the old notices were replaced.
        Wait.until("second answer", () -> StandInServer.requests().stream().filter(r -> r.path.equals("/ring/payment_status")).count() == 2);
        Wait.run(300);
        assertEquals(2, vip.marqueeView.getChildCount());

        // Destroying the activity must remove its timer from CdtUtilRegistry, or a later finish
        // would call into a dead page.
        c.pause().stop().destroy();
        assertNull(CdtUtilRegistry.getInstance().get("3"));

        // The answer was cached: the next visit shows it at once, before payment_status answers.
        VipActivity again = Robolectric.buildActivity(VipActivity.class).create().get();
        // Only create() runs here, and the selection and first good id already match the server's
        // answer, read back from the cache it saved.
        assertEquals("[false, true, false]", selected((VipRvPrice2Adapter) again.rv_vip_price.getAdapter()));
        assertEquals("1", ((VipRvPrice2Adapter) again.rv_vip_price.getAdapter()).getData().get(0).getGood_id());
    }

    /** Leaving within the second before the ratings start scrolling is quiet. */
    @Test
    public void leavingRightAfterTheAnswerIsQuiet() {
        // Has no assertions: it passes only if returning, destroying and waiting past the delayed
        // start of the ratings scroll throw nothing.
        ActivityController<VipActivity> c = Robolectric.buildActivity(VipActivity.class).setup();
        Wait.until("products", () -> c.get().rv_vip_price.getAdapter().getItemCount() == 3);
        c.get().iv_return.performClick();
        c.pause().stop().destroy();
        Wait.run(1500);
    }

    /** Job 2: pay asks for login first, then opens the pay page; success shows only after the order is paid. */
    @Test
    public void payNeedsLoginOpensPayPageAndShowsSuccessOnlyWhenPaid() throws Exception {
        ActivityController<VipActivity> c = Robolectric.buildActivity(VipActivity.class).setup();
        VipActivity vip = c.get();
        Wait.until("products", () -> vip.rv_vip_price.getAdapter().getItemCount() == 3);
        // Logged out, the open button shows the login toast and starts LoginActivity instead of
        // paying.
        vip.ll_open.performClick();
        assertEquals("请先登录以绑定VIP会员", ShadowToast.getTextOfLatestToast());
        Wait.started(LoginActivity.class);

        // After logging in, the same button builds the pay URL under the API base with good_id 2,
        // the product the server selected.
        String token = login("13900000901");
        vip.ll_open.performClick();
        Intent web = Wait.started(WebActivity.class);
        String url = web.getStringExtra("loadUrl");
        assertTrue(url, url.startsWith("https://service.example/api/apps/pay?") && url.contains("good_id=2"));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals(url, shadowOf(page.wb1).getLastLoadedUrl());
        // Fetching the URL directly gives the page the web view shows, which reports the order as
        // not yet paid.
        try (InputStream in = new URL(url).openStream()) {      // what the web view shows: an unpaid order
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("等待支付"));
        }

        List<Throwable> undelivered = new ArrayList<>();  // back, the user unreachable (nothing cached): no crash
        // RxJava's global handler receives errors that no subscriber took; collecting them lets
        // the test assert that the failed refresh produced none.
        RxJavaPlugins.setErrorHandler(undelivered::add);
        StandInServer.stop();
        try {
            // Pausing and resuming triggers the user refresh; with the server stopped it fails,
            // and the test waits two seconds by the clock since there is no event to wait for.
            c.pause().resume();
            long end = System.currentTimeMillis() + 2000;
            Wait.until("the refresh to fail", () -> System.currentTimeMillis() > end);
        } finally {
            // Runs even if the wait fails, so later tests get a running server and RxJava's
            // default error handling back.
            StandInServer.ensureStarted();
            RxJavaPlugins.setErrorHandler(null);
        }
        assertEquals(new ArrayList<>(), undelivered);
        c.pause().resume();                                      // back unpaid: user refreshed, no dialog
        Wait.until("user refresh", () -> StandInServer.requests().stream().anyMatch(r -> r.path.equals("/api/accounts/user")));
        Wait.run(500);
        assertNull(find(vip, "恭喜升级成功"));

        // Once the server marks the order paid, the next resume refreshes the user, now VIP, and
        // shows the success dialog.
        assertTrue(StandInServer.markPaid(token));
        c.pause().resume();
        Wait.until("success dialog", () -> find(vip, "恭喜升级成功") != null);
        assertTrue(UserManager.getInstance().getUser().isIs_vip());
        // Confirming the dialog finishes the page without setting vipPageClosed; leaving by the
        // back key or the return button does set it.
        find(vip, "好的").performClick();
        assertTrue(vip.isFinishing());
        assertFalse(AppConfig.vipPageClosed);

        VipActivity back = Robolectric.buildActivity(VipActivity.class).setup().get();
        // Only the down event is sent; the page finishes and sets the flag on it.
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(back.isFinishing() && AppConfig.vipPageClosed);
        AppConfig.vipPageClosed = false;
        VipActivity ret = Robolectric.buildActivity(VipActivity.class).setup().get();
        ret.iv_return.performClick();
        assertTrue(ret.isFinishing() && AppConfig.vipPageClosed);
    }

    /** Job 3: WeChat's pay result reaches VipActivity's listener; the entry closes; gone after destroy. */
    @Test
    public void wechatPayResultReachesListenerUntilVipPageIsDestroyed() {
        ActivityController<VipActivity> c = Robolectric.buildActivity(VipActivity.class).setup();
        // Each code is paired by index with its toast: 0 success, -2 cancel, -1 failure; the entry
        // activity finishes at once in every case.
        String[] expected = {"支付成功", "支付取消", "支付失败"};
        int[] codes = {0, -2, -1};
        for (int i = 0; i < codes.length; i++) {
            assertTrue(payResult(codes[i]).isFinishing());
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
        }
        // After the VIP page is destroyed a result still closes the entry but shows no new toast,
        // so the page's listener was removed.
        c.pause().stop().destroy();
        int shown = ShadowToast.shownToastCount();
        assertTrue(payResult(0).isFinishing());
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    /** Starts WXPayEntryActivity with the intent WeChat sends back (a PayResp in the extras). */
    private static WXPayEntryActivity payResult(int errCode) {
        // The PayResp is written into the extras, and the remaining extras mark the intent as a
        // pay-result message from the WeChat package.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://pay/result";
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        Intent intent = new Intent().putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).create().get();
    }

    /**
     * Subscribes with no error callback and polls until TokenManager reports a login, then returns
     * the token the server issued for that phone number.
     */
    private static String login(String phone) {
        NetTool.login_qk(phone).subscribe(r -> {
            TokenManager.getInstance().setToken(r.getToken());
            UserManager.getInstance().setUser(r.getUser());
        });
        Wait.until("login", () -> TokenManager.getInstance().isLoggedIn());
        return TokenManager.getInstance().getToken();
    }

    /**
     * findViewsWithText matches TextViews whose text contains the string, ignoring case, within
     * the activity's window; returns the first match or null.
     */
    private static View find(VipActivity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Renders the is_selected flags in list order, e.g. "[false, true, false]", so one comparison
     * covers every row.
     */
    private static String selected(VipRvPrice2Adapter adapter) {
        List<Boolean> s = new ArrayList<>();
        for (ProductInfo p : adapter.getData()) s.add(p.getIs_selected());
        return s.toString();
    }

    /**
     * The cast throws if the view with that id is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
