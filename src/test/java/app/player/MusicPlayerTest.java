package app.player;

import static org.junit.Assert.assertEquals;

import com.lzx.starrysky.SongInfo;
import com.zalderio.android.entity.Audio;
import com.zalderio.android.testing.AppTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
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
    public void playSkipsNullAudiosButSavesTheWholeList() {
        ArrayList<Audio> list = new ArrayList<>(Arrays.asList(null, audio("/m/a.mp3"), null, audio("/m/b.mp3")));
        MusicPlayer.getInstance().play(RuntimeEnvironment.getApplication(), MusicPlayer.PlayPage.LOCAL, list, 0);
        assertEquals(Arrays.asList("/m/a.mp3", "/m/b.mp3"), urls());
        assertEquals(4, PlayerPrefs.getAudioList().size());

    }

    @Test
    public void hashIsEscapedOnlyForLocalPages() {
        ArrayList<Audio> list = new ArrayList<>(Arrays.asList(audio("/m/a#1.mp3")));
        for (MusicPlayer.PlayPage page : new MusicPlayer.PlayPage[]{MusicPlayer.PlayPage.LOCAL, MusicPlayer.PlayPage.CROP, MusicPlayer.PlayPage.EXTRACT}) {
            MusicPlayer.getInstance().play(RuntimeEnvironment.getApplication(), page, list, 0);
            assertEquals(Arrays.asList("/m/a%231.mp3"), urls());
        }
        ArrayList<Audio> online = new ArrayList<>(Arrays.asList(audio("https://h/a.mp3#t=1")));
        MusicPlayer.getInstance().play(RuntimeEnvironment.getApplication(), MusicPlayer.PlayPage.ONLINE, online, 0);
        assertEquals(Arrays.asList("https://h/a.mp3#t=1"), urls());
    }
}
