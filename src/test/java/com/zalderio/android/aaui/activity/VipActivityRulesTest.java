/*
 * Checks VipActivity rules in isolation: which cached products start selected, how a notice is
 * coloured and that review mode hides the ratings, and when getPayUrl returns null. Private
 * methods are reached through reflection. Most pages are built with create() only from a cached
 * product list, so the checks see the cache before any server answer. After each test the review
 * flag, the logged-out token, the user and the empty cache are put back, since tests change all
 * four.
 */
package com.zalderio.android.aaui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalderio.android.adapter.VipRvPrice2Adapter;
import com.zalderio.android.entity.User;
import com.zalderio.android.rxhttp.entity.ProductInfo;
import com.zalderio.android.testing.AppTestRunner;
import com.zalderio.android.testing.Wait;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import app.manager.TokenManager;
import app.manager.UserManager;
import app.model.AppConfig;
import app.util.PlayerPrefs;
import app.util.PrefKeys;
import standin.StandInServer;

@RunWith(AppTestRunner.class)
public class VipActivityRulesTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    @After
    public void restore() {
        AppConfig.isReview = false;
        TokenManager.getInstance().setToken("-1");
        UserManager.getInstance().setUser(null);
        PlayerPrefs.putString(PrefKeys.KEY_PRODUCTS, "");
    }

    /** Cached products (stored reversed): the default ones are selected, else the first; none selected -> index 0. */
    @Test
    public void selectionDefaultFirstAndFallback() throws Exception {
        // Stored as b, a but shown as a, b: display reverses storage order; with no default, the
        // first shown product is selected.
        VipActivity vip = withCache(product("b", null, false), product("a", null, false));
        List<ProductInfo> shown = ((VipRvPrice2Adapter) vip.rv_vip_price.getAdapter()).getData();
        assertEquals("a", shown.get(0).getGood_id());
        assertTrue(shown.get(0).getIs_selected());

        // With two defaults both stay selected, so selection follows every default rather than
        // just one.
        vip = withCache(product("c", null, true), product("b", null, false), product("a", null, true));
        shown = ((VipRvPrice2Adapter) vip.rv_vip_price.getAdapter()).getData();
        assertEquals("[true, false, true]", Arrays.toString(new boolean[]{
                shown.get(0).getIs_selected(), shown.get(1).getIs_selected(), shown.get(2).getIs_selected()}));

        // getSelectedIndex returns the selected row's index, and 0 when no row is selected.
        Method index = VipActivity.class.getDeclaredMethod("getSelectedIndex");
        index.setAccessible(true);
        for (ProductInfo p : shown) p.setIs_selected(false);
        assertEquals(0, index.invoke(vip));
        shown.get(2).setIs_selected(true);
        assertEquals(2, index.invoke(vip));
    }

    /** "nickname event time": nickname gold, the rest after the space grey; in review the ratings stay hidden. */
    @Test
    public void noticeSpansAndReviewHidesRatings() {
        // Reset so payment_status gives its first notices; review mode is on for this page.
        StandInServer.reset();
        AppConfig.isReview = true;
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        Wait.until("notices", () -> vip.marqueeView.getChildCount() > 0);
        Spanned notice = (Spanned) ((TextView) vip.marqueeView.getChildAt(0)).getText();
        // The nickname "用户8***6" is 7 characters, so gold covers 0 to 7, the space at 7 has no
        // colour, and grey runs from 8 to the end.
        assertEquals("用户8***6 开通了年度会员 3分钟前", notice.toString());
        ForegroundColorSpan[] spans = notice.getSpans(0, notice.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals(Color.parseColor("#B4821C"), spans[0].getForegroundColor());
        assertEquals(0, notice.getSpanStart(spans[0]));
        assertEquals(7, notice.getSpanEnd(spans[0]));
        assertEquals(Color.parseColor("#9F9FA7"), spans[1].getForegroundColor());
        assertEquals(8, notice.getSpanStart(spans[1]));
        assertEquals(notice.length(), notice.getSpanEnd(spans[1]));
        // Waits past the point where ratings would appear; in review mode they stay gone.
        Wait.run(1500);
        assertEquals(View.GONE, vip.ll_comment.getVisibility());
    }

    /** getPayUrl: null without user, without name/id/amount, or with token "-1"; else the pay page. */
    @Test
    public void payUrlNullCases() throws Exception {
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).create().get();
        Method payUrl = VipActivity.class.getDeclaredMethod("getPayUrl", ProductInfo.class, String.class);
        payUrl.setAccessible(true);
        ProductInfo full = product("2", "年度会员", false);
        TokenManager.getInstance().setToken("tok");
        // The token is set but there is no user, so the result is null; with an empty User the URL
        // is built under apiBaseUrl with the token param.
        assertNull(payUrl.invoke(vip, full, ""));                       // no user
        UserManager.getInstance().setUser(new User());
        String url = (String) payUrl.invoke(vip, full, "");
        assertNotNull(url);
        assertTrue(url, url.startsWith(AppConfig.apiBaseUrl + "apps/pay?") && url.contains("token=tok"));
        // A missing name, id or amount each gives null, as does token "-1" even with a full
        // product and a user.
        assertNull(payUrl.invoke(vip, product("2", null, false), ""));
        assertNull(payUrl.invoke(vip, product(null, "年度会员", false), ""));
        full.setAmount(null);
        assertNull(payUrl.invoke(vip, full, ""));
        TokenManager.getInstance().setToken("-1");
        assertNull(payUrl.invoke(vip, product("2", "年度会员", false), ""));
    }

    /** Caches the products as stored (reverse of display order) and opens the page; the server has not answered yet. */
    private static VipActivity withCache(ProductInfo... stored) {
        // The products are stored as fastjson JSON under KEY_PRODUCTS, and only create() runs, so
        // the page shows what the cache holds.
        PlayerPrefs.putString(PrefKeys.KEY_PRODUCTS, JSON.toJSONString(Arrays.asList(stored)));
        return Robolectric.buildActivity(VipActivity.class).create().get();
    }

    /**
     * The amount is fixed at "68" so only id, name and default vary; is_selected is left unset for
     * the page to decide.
     */
    private static ProductInfo product(String id, String name, boolean isDefault) {
        ProductInfo p = new ProductInfo();
        p.setGood_id(id);
        p.setGood_name(name);
        p.setAmount("68");
        p.setIs_default(isDefault);
        return p;
    }
}
