/*
 * Exercises the result screen end to end after a link is extracted: saving video and images,
 * cutting a frame or the cover, setting the image or live wallpaper, and extracting audio under a
 * chosen name. Paid actions are unlocked per use with grant, which plays a rewarded video for a
 * task id. Each unlock allows one use, so every repeated action needs a new grant plus an 1100 ms
 * clock step past the tap throttle. Saved files are checked in the app folder and in the
 * MediaStore rows. The tests also check the VIP and reward offer for locked actions, pause and
 * resume of playback, failed fetches, and titles that would leave the app folder.
 */
package com.zalderio.android.aaui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.zalderio.android.aaui.activity.*;
import com.zalderio.android.service.VideoLiveWallpaper;
import com.zalderio.android.testing.AppTestRunner;
import com.zalderio.android.testing.Wait;
import com.zalderio.android.view.pop.ImageCutPopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.model.AppConfig;
import app.model.ContentItem;
import app.util.UnmuteFlag;
import standin.StandInServer;

/** The result screen: video and image actions, wallpaper, audio extraction and their access check. */
@RunWith(AppTestRunner.class)
public class ResultScreenTest extends ResultScreenHelpers {
    /**
     * The text before the link becomes the title, which names the saved files, for example
     * 我的视频.mp4 and the default audio name.
     */
    private static final String VIDEO = "我的视频 " + MEDIA + "i7v.mp4";
    /**
     * This is the dialog text for image saves; video saves name the app folder instead of DCIM.
     */
    private static final String SAVED = "已保存到相册和文件路径（文件管理-手机-DCIM）";

    /**
     * Video saves and extracted audio are expected in a public folder named after
     * AppConfig.appTitle.
     */
    private static File appDir() {
        return Environment.getExternalStoragePublicDirectory(AppConfig.appTitle);
    }

    private static byte[] bytes(File file) throws Exception {
        return Files.readAllBytes(file.toPath());
    }

    /** Rewarded videos can play (a test's own setting of the ad stand-in). */
    @Before
    public void adsFill() {
        // The fill is turned on before each test here and turned off again by restore() after each
        // one, so grant can always play a video.
        TTAdSdk.setRewardFillForTest(true);
    }

    @Test
    public void videoPlaysDownloadsAndCutsTheFrame() throws Exception {
        ResultActivity result = result(VIDEO);
        Wait.run(500);
        // Half a second of clock lets playback start; state 2 means playing.
        assertEquals(2, result.scv_player.getCurrentState()); // playing
        assertEquals("下载视频", result.save.getText().toString());
        // Task "1" is the save action; one grant allows one save.
        grant(result, "1");
        result.save.performClick();
        // A video save reports the app folder, unlike the DCIM text in SAVED.
        Wait.until("saved dialog", () -> shows(result, "已保存到相册和文件路径（文件管理-手机-抖抖去水印）"));
        File saved = new File(appDir(), "我的视频.mp4");
        // The saved file must be byte for byte the served i7v.mp4, and it must be the first video
        // row in the MediaStore.
        assertArrayEquals(bytes(new File(StandInServer.mediaDir(), "i7v.mp4")), bytes(saved));
        assertEquals(saved.getAbsolutePath(), rows("video").get(0));
        grant(result, "1");
        Wait.run(1100);
        result.save.performClick();
        // A second save under the same title is refused, so the MediaStore still holds one video.
        Wait.until("duplicate-name toast", () -> "该文件名有重复，无法保存".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows("video").size());

        // Task "7" is the frame cut; the video is already playing, so the current frame is
        // captured.
        grant(result, "7");
        Wait.run(1100);
        result.save_images.performClick();
        Wait.until("cut popup", () -> popup(result, ImageCutPopup.class) != null);
        ImageView picture = popup(result, ImageCutPopup.class).iv_image;
        Wait.until("the cut picture", () -> picture.getDrawable() != null);
        assertTrue(picture.getWidth() > 0 && picture.getHeight() > 0);
        // The cut popup closes by itself within 3100 ms of clock; the frame copy then sits in
        // DCIM, not in the app folder.
        Wait.run(3100);
        assertNull("closes by itself", popup(result, ImageCutPopup.class));
        File copy = new File(rows("images").get(0));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), copy.getParentFile());
        assertTrue(copy.length() > 0);
    }

    /** Not playing yet: the cover is cut; the image viewer's save copies it and closes the screen. */
    @Test
    public void coverIsCutBeforePlaybackAndSavedFromTheViewer() {
        ResultActivity result = result(VIDEO + " " + MEDIA + "i7a.jpg");
        grant(result, "7");
        result.save_images.performClick();
        // settle idles only what is already due and does not move the app's clock, so the video
        // cannot start and the cover is cut; state 0 confirms playback never began.
        settle("cut popup", () -> popup(result, ImageCutPopup.class) != null);
        assertEquals(0, result.scv_player.getCurrentState()); // not started
        // Tapping the cut picture opens a viewer dialog; its 保存 saves one image and closes the
        // result screen.
        popup(result, ImageCutPopup.class).getPopupContentView().performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存").performClick();
        assertEquals("截图已保存到相册和文件路径（文件管理-手机-DCIM）", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows("images").size());
        assertTrue(result.isFinishing());
    }

    @Test
    public void imagesShowInTheBannerAndSaveOneOrAll() {
        ResultActivity result = result("图集 " + MEDIA + "i7a.jpg " + MEDIA + "i7b.jpg");
        // Two image links make two banner pages, and a single save button labelled for one image.
        assertEquals(2, result.banner.getRealCount());
        assertEquals("下载单图", result.save.getText().toString());
        grant(result, "1");
        result.save.performClick();
        Wait.until("saved dialog", () -> shows(result, SAVED));
        assertEquals(1, rows("images").size());
        // Closing the first dialog matters: otherwise its SAVED text would end the next wait at
        // once.
        tap(result, "好的");

        grant(result, "1");
        Wait.run(1100);
        result.save_images.performClick();
        Wait.until("saved dialog", () -> shows(result, SAVED));
        // There are three rows: one from the single save and two from saving all.
        assertEquals(3, rows("images").size());
    }

    @Test
    public void wallpaperFromImageAndFromVideo() throws Exception {
        ResultActivity images = result("壁纸 " + MEDIA + "i7a.jpg");
        // Task "6" is the wallpaper action; an image is set directly as the system wallpaper.
        grant(images, "6");
        images.set_wallpaper.performClick();
        WallpaperManager wallpaper = WallpaperManager.getInstance(images);
        Wait.until("image wallpaper", () -> shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);

        ResultActivity video = result(VIDEO);
        grant(video, "6");
        video.set_wallpaper.performClick();
        // A video asks whether the wallpaper should play sound; 开启 sets the unmute flag.
        Wait.until("sound choice", () -> shows(video, "请选择是否开启壁纸音乐"));
        tap(video, "开启");
        assertTrue(UnmuteFlag.isUnmuted(video));
        // The video is copied to files/file.mp4 before the live wallpaper picker is started.
        assertArrayEquals(bytes(new File(StandInServer.mediaDir(), "i7v.mp4")), bytes(new File(video.getFilesDir(), "file.mp4")));
        Intent live;
        // Other activities may have been started before; this skips them until the live wallpaper
        // change intent. If the queue runs out first, live is null and the test fails.
        do {
            live = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER.equals(live.getAction()));
        assertEquals(new ComponentName(video, VideoLiveWallpaper.class),
                live.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void audioIsExtractedUnderTheGivenName() {
        ResultActivity result = result(VIDEO);
        result.extract.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The name field starts with the title; emptying it must only toast and keep the dialog
        // open.
        TextView name = find(dialog.getWindow().getDecorView(), "我的视频");
        name.setText("");
        find(dialog.getWindow().getDecorView(), "确定").performClick();
        assertEquals("请输入音频名称", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // The space in the typed name becomes an underscore in the file name, so 我的 歌 gives
        // 我的_歌.mp3.
        name.setText("我的 歌");
        find(dialog.getWindow().getDecorView(), "确定").performClick();
        Intent next = Wait.started(ExtractMusicActivity.class);
        File mp3 = new File(appDir(), "我的_歌.mp3");
        assertTrue(mp3.length() > 0);
        assertEquals(mp3.getAbsolutePath(), rows("audio").get(0));
        // ExtractMusicActivity receives isNetWork as the string "true", not as a boolean.
        assertEquals("true", next.getSerializableExtra("isNetWork"));
    }

    @Test
    public void lockedActionOffersVipThenUnlocksThroughARewardVideo() {
        ResultActivity result = result("解锁 " + MEDIA + "i7v.mp4");
        // Without a grant the save is locked, and the VIP offer appears; accepting it opens
        // VipActivity.
        result.save.performClick();
        Wait.until("vip offer", () -> shows(result, "开通VIP即可无限使用"));
        tap(result, "开通会员");
        Wait.started(VipActivity.class);

        Wait.run(1100);
        result.save.performClick();
        Wait.until("vip offer", () -> shows(result, "暂不开通"));
        // Declining the VIP offer leads to the reward offer; confirming plays a video, and the
        // server records bu_cb with task_id 1.
        tap(result, "暂不开通");
        assertTrue(shows(result, "观看一段视频即可解锁本次使用"));
        tap(result, "确定");
        Wait.until("unlocked", () -> "已解锁，请再次点击使用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", calls("bu_cb").get(0).param("task_id"));
        Wait.run(1100);
        result.save.performClick();
        Wait.until("saved dialog", () -> shows(result, "保存成功"));

        // With the server stopped, the access check fails with a network dialog. The finally block
        // restarts the server so later tests still have it.
        StandInServer.stop();
        try {
            Wait.run(1100);
            result.set_wallpaper.performClick();
            Wait.until("error dialog", () -> shows(result, "网络连接异常"));
            tap(result, "确定");
            Wait.run(500);
            // The failed check must not start a reward video, so bu_cb is still called only once
            // and the dialog is gone after 确定.
            assertEquals("no reward video", 1, calls("bu_cb").size());
            assertFalse(shows(result, "网络连接异常"));
        } finally {
            StandInServer.ensureStarted();
        }
    }

    /** Leaving the screen pauses the playing video; coming back plays it on. */
    @Test
    public void videoPausesWhileTheScreenIsLeft() {
        // The screen is built straight from a ContentItem extra, without going through splash,
        // main and link extraction.
        ContentItem item = new ContentItem();
        item.setType("video");
        item.setUrl(MEDIA + "i7v.mp4");
        ActivityController<ResultActivity> screen = Robolectric.buildActivity(ResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class).putExtra("video", item)).setup();
        Wait.run(500);
        assertEquals(2, screen.get().scv_player.getCurrentState()); // playing
        screen.pause();
        // Pausing the activity moves the player to state 5, and resuming puts it back to 2.
        assertEquals(5, screen.get().scv_player.getCurrentState()); // paused
        screen.resume();
        assertEquals(2, screen.get().scv_player.getCurrentState());
    }

    /** A picture or video that cannot be fetched ends the wait: the loading popup closes. */
    @Test
    public void failedFetchesCloseTheLoadingPopup() {
        // No i7gone file is made in media(), so each fetch fails.
        ResultActivity images = result("图集 " + MEDIA + "i7gone.jpg");
        grant(images, "1");
        images.save.performClick();
        // The loading popup appears at once on the click and must close after the failure.
        assertNotNull(popup(images, LoadingPopupView.class));
        Wait.until("no save popup", () -> popup(images, LoadingPopupView.class) == null);
        grant(images, "6");
        Wait.run(1100);
        images.set_wallpaper.performClick();
        assertNotNull(popup(images, LoadingPopupView.class));
        Wait.until("no wallpaper popup", () -> popup(images, LoadingPopupView.class) == null);

        ResultActivity video = result("视频 " + MEDIA + "i7gone.mp4");
        video.extract.performClick();
        // Confirming with the default name starts the extraction, which fails with a toast and
        // leaves no loading popup.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Wait.until("failure toast", () -> "提取音频失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(popup(video, LoadingPopupView.class));
    }

    /** isDirectChild: a title that would leave the app folder falls back to a generated name in it. */
    @Test
    public void titlesLeavingTheFolderGetAGeneratedName() {
        // One title climbs out of the folder with "..", the other creates a subfolder through "/".
        for (String title : new String[]{"../i7up", "i7a/b"}) {
            ContentItem item = new ContentItem();
            item.setType("video");
            item.setUrl(MEDIA + "i7v.mp4");
            item.setTitle(title);
            ResultActivity result = Robolectric.buildActivity(ResultActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class).putExtra("video", item)).setup().get();
            grant(result, "1");
            Wait.run(1100);
            // Rows pile up over the loop, so the new row is read at index before.
            int before = rows("video").size();
            result.save.performClick();
            Wait.until("saved", () -> rows("video").size() > before);
            File saved = new File(rows("video").get(before));
            assertEquals(appDir(), saved.getParentFile());
            // The saved file lies directly in appDir and gets a digits-only name, such as
            // 1700.mp4.
            assertTrue(saved.getName().matches("\\d+\\.mp4"));
        }
        // Neither title may leave a file beside the app folder or a subfolder inside it.
        assertFalse(new File(appDir().getParentFile(), "i7up.mp4").exists());
        assertFalse(new File(appDir(), "i7a").exists());
    }
}
