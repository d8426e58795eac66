/*
 * Robolectric tests that make real media files with an ffmpeg process in the emulated public
 * storage folders and list them as rows in the test media provider. They then drive the main
 * screen, the video player, the extraction screen and the floating music menu by clicking views.
 * Each test starts from device(), which installs a fresh provider and drops the MusicPlayer and
 * MusicMenuController singletons, and restore() resets the server and AppConfig afterwards. The
 * helpers share the app and mainScreen fields: main() builds the activity that later lifecycle
 * calls and tab clicks act on. started() drains the app's started-activity queue, so each launched
 * intent can be read only once. Fixed Wait.run pauses let background loading and looper work
 * settle before anything is asserted.
 */
package com.zalderio.android.aaui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cpacm.FloatingMusicMenu;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.zalderio.android.R;
import com.zalderio.android.aaui.activity.ExtractMusicActivity;
import com.zalderio.android.aaui.activity.MainActivity;
import com.zalderio.android.aaui.activity.OnlineActivity;
import com.zalderio.android.aaui.activity.SimplePlayerActivity;
import com.zalderio.android.adapter.VideoAdapter;
import com.zalderio.android.entity.VideoBean;
import com.zalderio.android.testing.AppTestRunner;
import com.zalderio.android.testing.TestMediaProvider;
import com.zalderio.android.testing.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.constants.Constants;
import app.model.AppConfig;
import app.model.PlayMode;
import app.player.MusicMenuController;
import app.player.MusicPlayer;
import app.util.NameUtils;
import app.util.PlayerPrefs;
import standin.StandInServer;

/**
 * Local videos tab, video player, audio extraction, local audio tab and floating player,
 * on media made with Debian's ffmpeg and listed in the test media store.
 */
@RunWith(AppTestRunner.class)
public class LocalMediaTest {
    /**
     * Read when JUnit builds the instance for each test, so restore() can undo a test that points
     * AppConfig.channel at another market.
     */
    private final String channel = AppConfig.channel;
    private Application app;
    private ActivityController<MainActivity> mainScreen;

    @BeforeClass
    public static void server() {
        // Started once for the whole class; restore() only resets its state between tests.
        StandInServer.ensureStarted();
    }

    /** A fresh device: media store, public folders under the storage root, players as in a new process. */
    @Before
    public void device() {
        app = org.robolectric.RuntimeEnvironment.getApplication();
        TestMediaProvider.install();
        // Shut down before the reference is cleared, so no player from the previous test is left
        // running once the static field no longer points at it.
        MusicPlayer.getInstance().shutdown();
        ReflectionHelpers.setStaticField(MusicPlayer.class, "instance", null);
        ReflectionHelpers.setStaticField(MusicMenuController.class, "instance", null);
    }

    @After
    public void restore() {
        StandInServer.reset();
        // The release test loads a config that announces a newer version, which would otherwise
        // make later tests show the upgrade dialog.
        AppConfig.needUpgrade = false;
        AppConfig.channel = channel;
        // Stops playback that the audio tests start, so it does not run on into the next test.
        MusicPlayer.getInstance().shutdown();
    }

    private void grant() {
        // Tests that never call this run without storage access, which is the case
        // videoTabWithoutStorageShowsEmptyText checks.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Writes a file whose first input is always a 2-second sine tone from lavfi, followed by the
     * caller's arguments and the output path; the name's extension picks the container. -y
     * overwrites any earlier file, and a non-zero exit fails the test.
     */
    private static File ffmpeg(String folder, String name, String... args) throws Exception {
        File out = new File(Environment.getExternalStoragePublicDirectory(folder), name);
        // The public folders may not exist under a fresh storage root; the result of mkdirs is
        // ignored.
        out.getParentFile().mkdirs();
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=duration=2"));
        cmd.addAll(Arrays.asList(args));
        cmd.add(out.getAbsolutePath());
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
        return out;
    }

    /**
     * pairs alternate column and value, so an odd count throws on the missing last value. Every
     * row gets a 2000 ms duration to match the generated clips, and _size is 0 for a path that
     * does not exist, as with the 3gp row.
     */
    private void insert(String kind, File file, String mime, String... pairs) {
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("mime_type", mime);
        row.put("duration", 2000);
        row.put("_size", file.length());
        for (int i = 0; i < pairs.length; i += 2) row.put(pairs[i], pairs[i + 1]);
        app.getContentResolver().insert(Uri.parse("content://media/external/" + kind + "/media"), row);
    }

    /**
     * Adds a red 64x64 picture as a second input, and -shortest cuts both streams to 2 s. The
     * H.264 and AAC codecs with yuv420p give an mp4 with one video track and one audio track,
     * dated by dateModified.
     */
    private File video(String name, String dateModified) throws Exception {
        File file = ffmpeg(Environment.DIRECTORY_MOVIES, name, "-f", "lavfi", "-i", "color=c=red:s=64x64:d=2",
                "-shortest", "-c:v", "libx264", "-c:a", "aac", "-pix_fmt", "yuv420p");
        insert("video", file, "video/mp4", "date_modified", dateModified);
        return file;
    }

    /** Main screen on the local audio tab over three 2 s songs, song2 newest (first); song1's path has a '#'. */
    private MainActivity audioTab(File[] songs) throws Exception {
        grant();
        for (int i = 0; i < 3; i++) {
            // Gives song0.mp3, song#1.mp3 and song2.mp3.
            songs[i] = ffmpeg(Environment.DIRECTORY_MUSIC, "song" + (i == 1 ? "#" : "") + i + ".mp3");
            // what the device's media framework reads from the file
            ShadowMediaMetadataRetriever.addMetadata(songs[i].getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
            // date_added becomes "100", "101" and "102", so song2 sorts first and the list reads
            // song2, song1, song0.
            insert("audio", songs[i], "audio/mpeg", "title", "song" + i, "artist", "artist" + i, "date_added", "10" + i);
        }
        MainActivity main = main();
        ((ViewGroup) main.findViewById(R.id.bbl)).getChildAt(1).performClick();
        // The click on the second child of the bbl bar switches tabs; the pause lets the audio
        // list fill.
        Wait.run(300);
        return main;
    }

    private MainActivity main() {
        // setup() runs create, start and resume. Keeping the controller lets tests later pause,
        // restart or recreate the same screen.
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        Wait.run(300);
        return mainScreen.get();
    }

    private SimplePlayerActivity openFirstVideo() {
        ((RecyclerView) main().findViewById(R.id.rv_local_video)).getChildAt(1).performClick(); // 0 is the header
        // The intent that the row click queued is fed back in, so the player receives the same
        // extras the app sent.
        SimplePlayerActivity player = Robolectric.buildActivity(SimplePlayerActivity.class, Wait.started(SimplePlayerActivity.class)).setup().get();
        // Gives playback time to reach the playing state that videoPlaysAndExtractAsksForName
        // asserts.
        Wait.run(500);
        return player;
    }

    /** The extract dialog's name field, filled with the video's title. */
    private static EditText nameField(SimplePlayerActivity player) {
        player.btn_extract.performClick();
        // The field is found by its prefilled text, so this only works for a video saved as "my
        // clip.mp4". The cast of a null lookup yields null, not an error.
        return (EditText) text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "my clip");
    }

    private static void confirm(EditText field, String name) {
        // The confirm button is searched for from the field's own root view, so the lookup stays
        // inside the dialog window.
        field.setText(name);
        text(field.getRootView(), "确定").performClick();
    }

    private Intent started(String action) {
        Intent intent;
        do {
            // Intents with other actions are consumed and lost; null comes back once the queue is
            // empty.
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent != null && !action.equals(intent.getAction()));
        return intent;
    }

    /** The last shown view with exactly this text (popups come last). */
    private static View text(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // With this flag, only TextView text is matched, as a case-insensitive substring, so the
        // cast below holds and the exact match is done afterwards.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !v.isShown() || !text.equals(((TextView) v).getText().toString()));
        // Traversal order puts a popup's views after the screen's, so the last match is the
        // topmost one.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View view) {
        // Gives the drawable resource id the image was built from, so tests can compare it with
        // R.drawable ids.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void videoTabListsMp4NewestFirstAndOpensOnline() throws Exception {
        grant();
        // The two dates, "100" and "200", make newer.mp4 the first row.
        video("older.mp4", "100");
        video("newer.mp4", "200");
        // This row points at a 3gpp file that was never written, so it has no size and a non-mp4
        // type.
        insert("video", new File("/sdcard/clip.3gp"), "video/3gpp");
        MainActivity main = main();
        RecyclerView list = main.findViewById(R.id.rv_local_video);
        List<VideoBean> videos = ((VideoAdapter) list.getAdapter()).getData();
        assertEquals(2, videos.size()); // the 3gp row is not listed
        assertEquals("newer", videos.get(0).getTitle());
        assertEquals(View.GONE, main.findViewById(R.id.tv_no_music).getVisibility());
        // Row 1 is the first video; its 2000 ms duration formats to "00:02".
        assertEquals("00:02", text(list.getChildAt(1), R.id.tv_duration));
        ImageView cover = list.getChildAt(1).findViewById(R.id.iv_cover);
        // The thumbnail is loaded in the background, so the test polls instead of asserting at
        // once.
        Wait.until("cover", () -> cover.getDrawable() != null);

        // Row 0 is the header, which holds the button that opens OnlineActivity.
        list.getChildAt(0).findViewById(R.id.iv_online).performClick();
        assertNotNull(Wait.started(OnlineActivity.class));
    }

    @Test
    public void videoTabWithoutStorageShowsEmptyText() {
        MainActivity main = main();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_music).getVisibility());
        // The single item left is the header.
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rv_local_video)).getAdapter().getItemCount());
    }

    @Test
    public void newerReleaseDownloadsTheServedApkElseOpensTheChannelMarket() throws Exception {
        grant();
        byte[] apk = "release 1.1.0".getBytes(StandardCharsets.UTF_8);
        // The apk body is a short marker text, so the downloaded file can be compared byte for
        // byte.
        StandInServer.publishRelease(2, "1.1.0", apk);
        boolean[] loaded = new boolean[1];
        AppConfig.requestConfig(app, new AppConfig.LoadListener() {
            @Override
            public void onComplete() {
                loaded[0] = true;
            }

            @Override
            public void onError(int status) {
            }
        });
        // The config must be loaded before the main screen opens, or the screen would not know
        // about the new release.
        Wait.until("config", () -> loaded[0]);
        AppConfig.channel = "xiaomi";
        main();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(text(dialog, "是否升级到1.1.0版本？"));
        text(dialog, "立即升级").performClick();
        Intent[] install = new Intent[1];
        // The download runs in the background; this polls until the installer's VIEW intent
        // appears in the queue.
        Wait.until("the installer", () -> (install[0] = started(Intent.ACTION_VIEW)) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The installer intent's data points at a local file whose bytes must equal the served
        // apk.
        assertArrayEquals(apk, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));

        PackageInfo market = new PackageInfo();
        market.packageName = "com.xiaomi.market";
        // Once the channel's market package is installed, the next start goes to the market
        // instead of the dialog.
        shadowOf(app.getPackageManager()).installPackage(market);
        // Clears the first dialog, so the null check below sees only dialogs from the second
        // start.
        ShadowDialog.reset();
        main();
        assertNull(ShadowDialog.getLatestDialog());
        // No dialog was shown, so the first VIEW intent in the queue is the market link, aimed at
        // that package.
        Intent intent = started(Intent.ACTION_VIEW);
        assertEquals(Uri.parse("market://details?id=com.zalderio.android"), intent.getData());
        assertEquals("com.xiaomi.market", intent.getPackage());
    }

    @Test
    public void videoPlaysAndExtractAsksForName() throws Exception {
        grant();
        File video = video("my clip.mp4", "100");
        SimplePlayerActivity player = openFirstVideo();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.videoPlayer.getCurrentState());

        EditText name = nameField(player);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty name only raises a toast and leaves the dialog open.
        confirm(name, "");
        assertEquals("请输入音频名称", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        confirm(name, "my song");
        assertFalse(dialog.isShowing());
        // The intent carries the typed name and the video entity that ExtractMusicActivity works
        // on.
        Intent intent = Wait.started(ExtractMusicActivity.class);
        assertEquals("my song", intent.getStringExtra("inputStr"));
        assertEquals(video.getAbsolutePath(), ((VideoBean) intent.getSerializableExtra("video")).getAbsolutePath());
    }

    @Test
    public void extractWritesMp3AuditionsSharesAndTheAudioTabListsIt() throws Exception {
        grant();
        video("my clip.mp4", "100");
        confirm(nameField(openFirstVideo()), "my song");
        Intent toExtract = Wait.started(ExtractMusicActivity.class);
        // Builds the extraction screen from the queued intent, so it gets the same name and video.
        ExtractMusicActivity screen = Robolectric.buildActivity(ExtractMusicActivity.class, toExtract).setup().get();
        // Polls until the in-progress text is replaced by either the success text or the failure
        // text.
        Wait.until("extraction", () -> !"提取中".contentEquals(screen.tv_result.getText()));
        assertEquals("提取成功", screen.tv_result.getText().toString());
        assertNotNull("the result animation", screen.lav_result.getComposition());
        // The space in "my song" becomes an underscore, and the file goes in a public folder named
        // after AppConfig.appTitle.
        File mp3 = new File(Environment.getExternalStoragePublicDirectory(AppConfig.appTitle), "my_song.mp3");
        // More than 1000 bytes shows that audio was actually encoded into the file.
        assertTrue(mp3.length() > 1000);
        // The new file must also be registered in the media store under the title my_song.
        try (Cursor row = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"title"}, "_data=?", new String[]{mp3.getAbsolutePath()}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("my_song", row.getString(0));
        }

        screen.btn_audition.performClick();
        Wait.run(1000);
        MusicPlayer player = MusicPlayer.getInstance();
        assertEquals(mp3.getAbsolutePath(), player.getAudioFor(MusicPlayer.PlayPage.EXTRACT).getData());
        assertEquals(player.getDuration(), screen.seekBar.getMax());
        // After about a second of play, the seek bar should have passed 800 ms on a scale equal to
        // the player's duration.
        assertTrue(screen.seekBar.getProgress() >= 800);
        assertEquals(NameUtils.formatTime(player.getDuration()), screen.tv_duration.getText().toString());

        screen.btn_share.performClick();
        // Sharing stops the audition before the chooser opens.
        assertFalse(player.isPlaying());
        // The chooser wraps the SEND intent; its stream is a FileProvider content URI, decoded
        // here so the path compares as plain text.
        Intent send = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.zalderio.android.fileprovider/external/" + AppConfig.appTitle + "/my_song.mp3",
                Uri.decode(send.getParcelableExtra(Intent.EXTRA_STREAM).toString()));

        // the same name again is taken: the duplicate toast and the failed state
        ExtractMusicActivity again = Robolectric.buildActivity(ExtractMusicActivity.class, toExtract).setup().get();
        // The second run is built from the same intent and therefore asks for the same name again.
        Wait.until("the duplicate check", () -> "提取失败".contentEquals(again.tv_result.getText()));
        assertEquals("该文件名有重复，无法保存", ShadowToast.getTextOfLatestToast());

        // back on the main screen, the local audio tab lists the new mp3
        mainScreen.pause().stop().restart().resume();
        ((ViewGroup) mainScreen.get().findViewById(R.id.bbl)).getChildAt(1).performClick();
        Wait.run(300);
        RecyclerView audios = mainScreen.get().findViewById(R.id.rv_local_audio);
        // The extracted mp3 is the newest row, so it comes first.
        assertEquals("my_song", text(audios.getChildAt(0), R.id.tv_title));
    }

    @Test
    public void localAudioPlaysFromTappedRowMarksItAndRunsChildActions() throws Exception {
        File[] songs = new File[3];
        MainActivity main = audioTab(songs);
        RecyclerView list = main.findViewById(R.id.rv_local_audio);
        // One row for each inserted song.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("song2", text(list.getChildAt(0), R.id.tv_title));
        assertEquals("artist2", text(list.getChildAt(0), R.id.tv_artist));

        // Row 1 is song1, whose file name contains '#'.
        list.getChildAt(1).performClick();
        Wait.run(600);
        MusicPlayer player = MusicPlayer.getInstance();
        // The player gets the path with '#' escaped as %23.
        assertEquals(songs[1].getAbsolutePath().replace("#", "%23"), player.getAudioFor(MusicPlayer.PlayPage.LOCAL).getData());
        for (int i = 0; i < 3; i++) {
            // Only the tapped row shows the playing mark.
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, list.getChildAt(i).findViewById(R.id.iv_playing).getVisibility());
        }

        list.getChildAt(0).findViewById(R.id.iv_more).performClick();
        Wait.run(100);
        // Opening the more menu on row 0 inserts two action rows below it, so the 3 songs become 5
        // items.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("分享", text(list.getChildAt(1), R.id.tv_name));
        list.getChildAt(1).performClick();
        Intent send = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        // The share action on row 0 sends song2's file.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/song2.mp3"));

        list.getChildAt(2).performClick(); // 删除, then the confirm popup's button
        // The popup's button is the last shown view with this text, so the lookup over the whole
        // window picks it and not the row.
        text(main.getWindow().getDecorView(), "删除").performClick();
        Wait.run(300);
        assertFalse(songs[2].exists());
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        // Both the file and its media store row must be gone.
        try (Cursor rows = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "_data=?", new String[]{songs[2].getPath()}, null)) {
            assertEquals(0, rows.getCount());
        }
        // The deleted song and the two action rows are removed, which leaves the two other songs.
        assertEquals(2, list.getAdapter().getItemCount());

        mainScreen.recreate();                                 // turned: the restored tab keeps the mark and the grants
        // Request code 1 with both results 0, which is PERMISSION_GRANTED, feeds the storage grant
        // back to the recreated screen.
        mainScreen.get().onRequestPermissionsResult(1, Constants.STORAGE_PERMISSIONS, new int[]{0, 0});
        Wait.run(600);
        RecyclerView turned = mainScreen.get().findViewById(R.id.rv_local_audio);
        // song2 was deleted, so row 0 is now song1, the song still playing.
        assertEquals(View.VISIBLE, turned.getChildAt(0).findViewById(R.id.iv_playing).getVisibility());
        assertEquals(View.GONE, turned.getChildAt(1).findViewById(R.id.iv_playing).getVisibility());
    }

    @Test
    public void floatingPlayerTogglesSkipsCyclesFollowsAndCollapses() throws Exception {
        File[] songs = new File[3];
        MainActivity main = audioTab(songs);
        FloatingMusicMenu menu = main.findViewById(R.id.fmm);
        View play = main.findViewById(R.id.fab_play);
        View next = main.findViewById(R.id.fab_next);
        View cycle = main.findViewById(R.id.fab_cycle);
        menu.getChildAt(0).performClick(); // the cover opens the menu
        assertTrue(menu.isExpanded());
        play.performClick();
        // With nothing chosen, both play and next only toast.
        assertEquals("请先选择音频", ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion sees a toast raised by the next button, not the one left
        // over from play.
        ShadowToast.reset();
        next.performClick();
        assertEquals("请先选择音频", ShadowToast.getTextOfLatestToast());

        ((RecyclerView) main.findViewById(R.id.rv_local_audio)).getChildAt(0).performClick();
        // Row 0 is song2. The one-second wait also lets the menu's progress reach about half,
        // which is checked below.
        Wait.run(1000);
        MusicPlayer player = MusicPlayer.getInstance();
        // While music plays, the play button shows the stop icon.
        assertEquals(R.drawable.home_stop, icon(play));
        assertEquals(R.drawable.home_icon, icon(menu.getChildAt(0)));
        assertEquals(50, (int) ReflectionHelpers.getField(menu, "progress"), 10); // 1 s of 2 s, every 100 ms

        play.performClick();
        // Play toggles the player, and its icon follows the state.
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.home_play, icon(play));
        play.performClick();
        assertTrue(player.isPlaying());
        next.performClick();
        // Next moves to the following row, song1, again with '#' escaped.
        assertEquals(songs[1].getAbsolutePath().replace("#", "%23"), player.getCurrentUrl());

        cycle.performClick();
        // The first click switches to single-song loop and saves it in PlayerPrefs; the second
        // switches back to looping in order.
        assertEquals("单曲循环", ShadowToast.getTextOfLatestToast());
        assertEquals(PlayMode.SINGLE, PlayerPrefs.getPlayMode());
        assertEquals(R.drawable.home_single, icon(cycle));
        cycle.performClick();
        assertEquals("顺序循环", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.home_loop, icon(cycle));

        assertTrue(menu.isExpanded());
        Wait.run(16000); // idle 5 s, then the controller's 5-s checks close it
        assertFalse(menu.isExpanded());
    }
}
