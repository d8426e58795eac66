package com.zalderio.android.aaui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zalderio.android.R;
import com.zalderio.android.aaui.activity.*;
import com.zalderio.android.testing.TestMediaProvider;
import com.zalderio.android.testing.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.model.AppConfig;
import app.rewardad.RewardVideoManager;
import app.util.ClickThrottle;
import standin.StandInServer;

/** Steps shared by the link-extraction and result-screen tests: media, the way from the app's start to those screens, finders. */
public abstract class ResultScreenHelpers {
    /**
     * This is the base address under which the server serves the files made in media(). Tests
     * append those file names to it.
     */
    static final String MEDIA = "https://service.example/media/";

    @BeforeClass
    public static void media() throws Exception {
        StandInServer.ensureStarted();
        // The video is 2 s long with a 440 Hz audio track, so audio extraction has sound to take.
        // Each image is a single 64x64 frame.
        ffmpeg("i7v.mp4", "-f lavfi -i sine=frequency=440:duration=2 -f lavfi -i color=c=red:s=64x64:d=2"
                + " -shortest -c:v libx264 -c:a aac -pix_fmt yuv420p");
        ffmpeg("i7a.jpg", "-f lavfi -i color=c=blue:s=64x64 -frames:v 1");
        ffmpeg("i7b.jpg", "-f lavfi -i color=c=green:s=64x64 -frames:v 1");
    }

    private static void ffmpeg(String name, String args) throws Exception {
        File out = new File(StandInServer.mediaDir(), name);
        // Arguments are split on single spaces, so no argument may contain a space. The output
        // path is appended last.
        List<String> cmd = new ArrayList<>(List.of(("ffmpeg -y -loglevel error " + args).split(" ")));
        cmd.add(out.getPath());
        // A file that already exists is reused without running ffmpeg. Otherwise ffmpeg has to
        // exit with 0.
        assertTrue(out.isFile() || new ProcessBuilder(cmd).inheritIO().start().waitFor() == 0);
    }

    @Before
    public void device() {
        StandInServer.reset();
        // a fresh process starts at the first ad flow (other tests may leave another index)
        AppConfig.flowIndex = 0;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        TestMediaProvider.install();
    }

    /** The ad fill flag and the tap throttle's last time (the clock starts anew in every test). */
    @After
    public void restore() throws Exception {
        TTAdSdk.setRewardFillForTest(false);
        // The throttle's last time is kept in a static field across tests. Setting it to -1000
        // means a tap at clock 0 already counts as 1000 ms after the last one.
        Field last = ClickThrottle.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, -1000L);
    }

    /** Splash (agreeing to the privacy popup), the main screen, then its link-extraction entry. */
    static OnlineActivity openOnline() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View agree = splash.getWindow().getDecorView().findViewById(R.id.tv_agree);
        // The privacy popup may not be shown, so the agree button can be null.
        if (agree != null) agree.performClick();
        // The activity is built from the intent that was actually started, so its extras reach it.
        Activity main = Robolectric.buildActivity(MainActivity.class, Wait.started(MainActivity.class)).setup().get();
        Wait.run(500);
        main.findViewById(R.id.iv_online).performClick();
        return Robolectric.buildActivity(OnlineActivity.class, Wait.started(OnlineActivity.class)).setup().get();
    }

    /** Pastes the text and taps extract, past the tap throttle. */
    static void extract(OnlineActivity online, String text) {
        // The app clock moves 1100 ms first, so the tap is not swallowed by the tap throttle.
        Wait.run(1100);
        online.editText.setText(text);
        online.download.performClick();
    }

    static ResultActivity result(String text) {
        OnlineActivity online = openOnline();
        extract(online, text);
        Intent intent = Wait.started(ResultActivity.class);
        // This also gets past the throttle, so a test's first tap on the result screen counts.
        Wait.run(1100);
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    /** Plays a rewarded video through the app's manager, so the server allows the task once. */
    static void grant(Activity activity, String task) {
        // The reset keeps an earlier unlock toast from meeting the wait below.
        ShadowToast.reset();
        RewardVideoManager.getInstance().showRewardVideo(activity, task);
        settle("reward", () -> "已解锁，请再次点击使用".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Like Wait.until, but the app's clock stands still (only what is due runs). */
    static void settle(String what, BooleanSupplier condition) {
        // This is a 15 s limit in real time. The app clock does not move here.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Idling runs only main-looper tasks that are already due. The real sleep gives other
            // threads time to deliver their results.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static List<StandInServer.Request> calls(String pathEnd) {
        return StandInServer.requests().stream().filter(r -> r.path.endsWith(pathEnd)).collect(Collectors.toList());
    }

    /** The shown TextView with exactly this text under root, or null. */
    static TextView find(View root, String text) {
        // contentEquals compares any CharSequence, including styled text.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        // Children are searched from last to first, so the most recently added match wins. A view
        // that is not a group starts at -1 and skips the loop.
        for (int i = root instanceof ViewGroup ? ((ViewGroup) root).getChildCount() - 1 : -1; i >= 0; i--) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    static void tap(Activity activity, String text) {
        // This throws a NullPointerException when no shown view has this text.
        find(activity.getWindow().getDecorView(), text).performClick();
    }

    /** The popup of that class shown in the activity's content frame, or null. */
    static <T extends View> T popup(Activity activity, Class<T> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only direct children of the content frame are checked.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) return type.cast(content.getChildAt(i));
        }
        return null;
    }

    /** The file paths of the MediaStore rows of a kind (video, audio, images). */
    static List<String> rows(String kind) {
        List<String> paths = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://media/external/" + kind + "/media"), new String[]{"_data"}, null, null, null)) {
            while (c.moveToNext()) paths.add(c.getString(0));
        }
        return paths;
    }
}
