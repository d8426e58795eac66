// Stand-in for StarrySky's PlaybackStage, under the name the app's code uses (audio.state.*); the library is not served.
package audio.state;

import com.lzx.starrysky.SongInfo;

/**
 * A player state change: the stage name and the song it concerns.
 */
public class PlaybackStage {
    public static final String PLAYING = "PLAYING";
    public static final String PAUSE = "PAUSE";
    public static final String IDLE = "IDLE";

    private final String stage;
    private final SongInfo songInfo;

    public PlaybackStage(String stage, SongInfo songInfo) {
        this.stage = stage;
        this.songInfo = songInfo;
    }

    public String getStage() {
        return stage;
    }

    public SongInfo getSongInfo() {
        return songInfo;
    }

    @Override
    public String toString() {
        return "PlaybackStage{stage=" + stage + ", songId=" + (songInfo == null ? null : songInfo.getSongId()) + "}";
    }
}
