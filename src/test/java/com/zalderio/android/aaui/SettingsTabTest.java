/*
 * Checks the settings tab of the main screen. The header follows the login state: a logged-out
 * view, a cached user refreshed from accounts/user, and an unknown token that logs out with a
 * toast. Each of the six rows is then checked by its place on screen: wallpaper sound toggle,
 * support id copy, rating, cache clearing, update check with download and install, and about.
 * Server state such as a published release is only seen after the next startAtSettings, which is
 * why the screen is restarted mid-test.
 */
package com.zalderio.android.aaui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalderio.android.R;
import com.zalderio.android.aaui.activity.*;
import com.zalderio.android.entity.User;
import com.zalderio.android.testing.Wait;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.manager.TokenManager;
import app.manager.UserManager;
import app.model.AppConfig;
import app.util.MarketUtils;
import app.util.UnmuteFlag;
import standin.StandInServer;

/**
 * The 360x800 dp screen lets all six settings rows be laid out, which the row count and the index
 * lookups need.
 */
@Config(qualifiers = "w360dp-h800dp")
public class SettingsTabTest extends AccountScreenBase {

    @Test
    public void headerFollowsLoginState() {
        MainActivity main = startAtSettings();
        assertEquals("未登录", text(main, R.id.tv_username));
        // Logged out, the avatar shows the default portrait resource.
        assertEquals(R.mipmap.portrait, shadowOf(((ImageView) main.findViewById(R.id.iv_avatar)).getDrawable()).getCreatedFromResId());
        main.findViewById(R.id.cl_top).performClick();
        Wait.started(LoginActivity.class);
        main.findViewById(R.id.cl_vip).performClick();
        Wait.started(VipActivity.class);
        // Both VIP entries open VipActivity, even without a login.
        main.findViewById(R.id.btn_vip_update).performClick();
        Wait.started(VipActivity.class);

        // logged in: the cached user, then the server's answer to accounts/user
        User cached = login("13800000001");
        // The cached name 旧名 differs from the server's 用户0001, so the wait only ends once the
        // refresh has come back.
        cached.setNickname("旧名");
        UserManager.getInstance().setUser(cached);
        MainActivity again = startAtSettings();
        Wait.until("refreshed user", () -> "用户0001".equals(text(again, R.id.tv_username)));
        assertEquals("普通用户", text(again, R.id.tv_vip_name));
        again.findViewById(R.id.cl_top).performClick();
        Wait.started(ProfileEditorActivity.class);

        // a token the server no longer knows: the refresh logs out and redraws
        TokenManager.getInstance().setToken("unknown-token");
        MainActivity expired = startAtSettings();
        Wait.until("logged out", () -> "未登录".equals(text(expired, R.id.tv_username)));
        assertEquals("登录状态已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(TokenManager.getInstance().isLoggedIn());
        // the same with no user cached yet
        TokenManager.getInstance().setToken("unknown-token");
        UserManager.getInstance().setUser(null);
        ShadowToast.reset();
        startAtSettings();
        Wait.until("logged out", () -> "登录状态已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(TokenManager.getInstance().isLoggedIn());
    }

    /** Each row, by its place on screen, does what its title says. */
    @Test
    public void rowsDoWhatTheirTitlesSay() throws Exception {
        MainActivity main = startAtSettings();
        RecyclerView rows = main.findViewById(R.id.rv_setup);
        // The titles are listed in their order on screen, and the taps below use these indexes.
        String[] titles = {"壁纸音乐", "联系客服", "给个好评", "清除缓存", "检查更新", "关于我们"};
        assertEquals(titles.length, rows.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(rows.getChildAt(i), R.id.tv_title));
        }
        Application app = RuntimeEnvironment.getApplication();

        rows.getChildAt(0).performClick();
        assertTrue(UnmuteFlag.isUnmuted(app));
        assertEquals("视频壁纸音乐已开启", ShadowToast.getTextOfLatestToast());
        // A second tap on the same row mutes again, so the row toggles.
        rows.getChildAt(0).performClick();
        assertFalse(UnmuteFlag.isUnmuted(app));
        assertEquals("视频壁纸音乐已静音", ShadowToast.getTextOfLatestToast());

        rows.getChildAt(1).performClick();
        click(main, "复制");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("example_wechat_id", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        File junk = new File(app.getCacheDir(), "junk.bin");
        // The 4096-byte file enlarges the cache. Setting the same adapter again rebinds the rows,
        // so the size label is read again with the file counted.
        Files.write(junk.toPath(), new byte[4096]);
        rows.setAdapter(rows.getAdapter());
        Wait.run(100);
        String before = text(rows.getChildAt(3), R.id.tv_cache);
        rows.getChildAt(3).performClick();
        click(main, "确定");
        assertFalse(junk.exists());
        assertEquals("成功清除缓存", ShadowToast.getTextOfLatestToast());
        Wait.run(100);
        // After clearing, the label must differ from the size read before.
        assertNotEquals(before, text(rows.getChildAt(3), R.id.tv_cache));

        rows.getChildAt(4).performClick();
        // No release is published yet, so the update row only reports that the app is up to date.
        assertNotNull(findText(main.getWindow().getDecorView(), "当前已是最新版本"));
        click(main, "确定");
        // a newer release on the server: after the next start the row offers it and installs the served apk
        byte[] apk = "release 1.1.0".getBytes(StandardCharsets.UTF_8);
        StandInServer.publishRelease(2, "1.1.0", apk);
        // The published release is only picked up by a freshly started screen, so the rows are
        // looked up again.
        main = startAtSettings();
        rows = main.findViewById(R.id.rv_setup);
        assertEquals(View.VISIBLE, rows.getChildAt(4).findViewById(R.id.v_red).getVisibility());
        rows.getChildAt(4).performClick();
        View update = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(update, "是否升级到1.1.0版本？"));
        click(update, "立即升级");
        // The download runs until the update dialog closes; the installer intent must then show
        // the apk mime type and the served bytes.
        Wait.until("the installer", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        Intent install = started(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));

        // with the channel's market installed (oppo by default) rate and update open the app's page there
        PackageInfo market = new PackageInfo();
        // Installing the channel's market package makes the app send rating and update to that
        // market with an explicit package.
        market.packageName = MarketUtils.getMarketPackage(app, AppConfig.channel);
        shadowOf(app.getPackageManager()).installPackage(market);
        rows.getChildAt(2).performClick();
        click(main, "五星支持");
        Intent rate = started(Intent.ACTION_VIEW);
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
        assertEquals(market.packageName, rate.getPackage());
        rows.getChildAt(4).performClick();
        // With the market present, the update row also opens the market rather than downloading
        // itself.
        assertEquals(market.packageName, started(Intent.ACTION_VIEW).getPackage());

        rows.getChildAt(5).performClick();
        Wait.started(AboutActivity.class);
    }
}
