/*
 * Exercises the MusicPlayer singleton through play(context, page, list, index) and reads the
 * resulting playlist back as song URLs. The tests cover three things: null audios are dropped
 * while the chosen one stays current, each playback change reaches each listener once even after
 * repeated registration, and "#" is escaped depending on the page. The player is shut down after
 * each test so singleton state does not leak.
 */
package app.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.lzx.starrysky.SongInfo;
import com.zalderio.android.entity.Audio;
import com.zalderio.android.testing.AppTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.PlayerPrefs;

@RunWith(AppTestRunner.class)
public class MusicPlayerTest {

    @After
    public void stop() {
        MusicPlayer.getInstance().shutdown();
    }

    /**
     * Only the data path varies; it becomes the song URL that the tests compare.
     */
    private static Audio audio(String data) {
        return new Audio(data, "t", "", "a", "1K", 0L);
    }

    private static List<String> urls() {
        List<String> urls = new ArrayList<>();
        for (SongInfo song : MusicPlayer.getInstance().getPlaylist()) {
            urls.add(song.getSongUrl());
        }
        return urls;
    }

    @Test
    public void playSkipsNullAudiosAndStartsAtTheChosenOne() {
        // Index 3 counts the nulls. After they are dropped b sits at index 1, and it must still be
        // the current song.
        ArrayList<Audio> list = new ArrayList<>(Arrays.asList(null, audio("/m/a.mp3"), null, audio("/m/b.mp3")));
        MusicPlayer.getInstance().play(RuntimeEnvironment.getApplication(), MusicPlayer.PlayPage.LOCAL, list, 3);
        assertEquals(Arrays.asList("/m/a.mp3", "/m/b.mp3"), urls());
        assertEquals("/m/b.mp3", MusicPlayer.getInstance().getCurrentUrl());
        ArrayList<Audio> saved = PlayerPrefs.getAudioList();
        // The list saved in PlayerPrefs is indexed by the same current index, so the saved list
        // and the index agree.
        assertEquals("/m/b.mp3", saved.get(MusicPlayer.getInstance().getCurrentIndex()).getData());
    }

    /** Two screens, one of them registering twice: each listener hears each change once. */
    @Test
    public void eachListenerHearsEachPlaybackChangeOnce() {
        int[] playing = new int[2];
        PlaybackListener[] listeners = new PlaybackListener[2];
        for (int i = 0; i < 2; i++) {
            // A per-iteration copy for the anonymous class, so each listener bumps its own
            // counter.
            int n = i;
            listeners[i] = new PlaybackListener() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onPaused(MusicPlayer.PlayPage playPage, int audioIndex, Audio currentAudio) {
                }

                @Override
                public void onPlaying(MusicPlayer.PlayPage playPage, int audioIndex, Audio currentAudio) {
                    playing[n]++;
                }
            };
            Activity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            MusicPlayer.getInstance().addListener(listeners[i], screen);
            // The same listener is added twice with the same screen; the expected count of 1 shows
            // the second add has no effect.
            MusicPlayer.getInstance().addListener(listeners[i], screen);
        }
        MusicPlayer.getInstance().play(RuntimeEnvironment.getApplication(), MusicPlayer.PlayPage.LOCAL,
                new ArrayList<>(Arrays.asList(audio("/m/a.mp3"))), 0);
        // Running the main looper delivers anything posted to it before the counts are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new int[]{1, 1}, playing);
        // The listeners are removed so the singleton does not hold them into later tests.
        for (PlaybackListener listener : listeners) {
            MusicPlayer.getInstance().removeListener(listener);
        }
    }

    @Test
    public void hashIsEscapedOnlyForLocalPages() {
        ArrayList<Audio> list = new ArrayList<>(Arrays.asList(audio("/m/a#1.mp3")));
        // "#" becomes "%23" for LOCAL, CROP and EXTRACT, while an ONLINE URL keeps its "#t=1"
        // fragment as given.
        for (MusicPlayer.PlayPage page : new MusicPlayer.PlayPage[]{MusicPlayer.PlayPage.LOCAL, MusicPlayer.PlayPage.CROP, MusicPlayer.PlayPage.EXTRACT}) {
            MusicPlayer.getInstance().play(RuntimeEnvironment.getApplication(), page, list, 0);
            assertEquals(Arrays.asList("/m/a%231.mp3"), urls());
        }
        ArrayList<Audio> online = new ArrayList<>(Arrays.asList(audio("https://h/a.mp3#t=1")));
        MusicPlayer.getInstance().play(RuntimeEnvironment.getApplication(), MusicPlayer.PlayPage.ONLINE, online, 0);
        assertEquals(Arrays.asList("https://h/a.mp3#t=1"), urls());
    }
}
