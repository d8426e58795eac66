// Stand-in for StarrySky's player client (StarrySky.with()), under the name the app's code uses (audio.*);
// the library is not served.
package audio;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lzx.starrysky.SongInfo;

import audio.state.PlaybackStage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Music player that keeps a play list, the current index, play/pause state and position. No sound:
 * the position advances on a main-looper tick while playing. Every state change is published as a
 * PlaybackStage; each tick reports (position, duration) to the event listeners.
 */
public class PlayerClient {

    /** Play the list in order (wraps around when loop is set). */
    public static final int REPEAT_MODE_NONE = 100;
    /** Repeat the current song. */
    public static final int REPEAT_MODE_ONE = 200;

    private static final long TICK_MS = 200;
    /** Used when the duration cannot be read from the file. */
    private static final long DEFAULT_DURATION = 180000;

    private static PlayerClient instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MutableLiveData<PlaybackStage> playbackState = new MutableLiveData<>();
    private final List<PlayerEventListener> listeners = new CopyOnWriteArrayList<>();
    private List<SongInfo> playList = new ArrayList<>();
    private int index = -1;
    private String stage = PlaybackStage.IDLE;
    private long position;
    private long duration;
    private long lastTick;
    private int repeatMode = REPEAT_MODE_NONE;
    private boolean loop = true;
    private boolean stopAtSongEnd;
    private boolean pauseAtSongEnd;
    private Runnable scheduledStop;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            advance();
            if (position >= duration) {
                position = duration;
                notifyProgress();
                onSongEnd();
                return;
            }
            notifyProgress();
            handler.postDelayed(this, TICK_MS);
        }
    };

    private PlayerClient() {
    }

    public static synchronized PlayerClient getInstance() {
        if (instance == null) {
            instance = new PlayerClient();
        }
        return instance;
    }

    /** Stops playback; the play list is kept. */
    public static synchronized void release() {
        if (instance != null) {
            instance.stopMusic();
        }
    }

    /** Stops playback and drops the player with its list, listeners and timer. */
    public static synchronized void shutdown() {
        if (instance != null) {
            instance.stopMusic();
            instance.cancelScheduledStop();
            instance = null;
        }
    }

    public void playList(List<SongInfo> songs, int index) {
        playList = new ArrayList<>(songs);
        if (playList.isEmpty()) {
            this.index = -1;
            return;
        }
        this.index = index >= 0 && index < playList.size() ? index : 0;
        startSong();
    }

    public void pause() {
        if (isPlaying()) {
            advance();
            handler.removeCallbacks(tick);
            setStage(PlaybackStage.PAUSE);
        }
    }

    /** Continues a paused song; a stopped song starts again from the beginning. */
    public void resume() {
        if (isPlaying() || getNowPlayingSongInfo() == null) {
            return;
        }
        if (PlaybackStage.PAUSE.equals(stage)) {
            startTicks();
            setStage(PlaybackStage.PLAYING);
        } else {
            startSong();
        }
    }

    public void stopMusic() {
        handler.removeCallbacks(tick);
        position = 0;
        if (getNowPlayingSongInfo() != null && !PlaybackStage.IDLE.equals(stage)) {
            setStage(PlaybackStage.IDLE);
        }
    }

    public void skipToNext() {
        if (playList.isEmpty()) {
            return;
        }
        if (index + 1 < playList.size()) {
            index++;
        } else if (loop || repeatMode == REPEAT_MODE_ONE) {
            index = 0;
        } else {
            return;
        }
        startSong();
    }

    public boolean isPlaying() {
        return PlaybackStage.PLAYING.equals(stage);
    }

    public SongInfo getNowPlayingSongInfo() {
        return index >= 0 && index < playList.size() ? playList.get(index) : null;
    }

    public int getNowPlayingIndex() {
        return index;
    }

    public String getNowPlayingSongUrl() {
        SongInfo songInfo = getNowPlayingSongInfo();
        return songInfo == null ? "" : songInfo.getSongUrl();
    }

    public List<SongInfo> getPlayList() {
        return new ArrayList<>(playList);
    }

    public long getPlayingPosition() {
        if (isPlaying()) {
            advance();
        }
        return Math.min(position, duration);
    }

    public long getDuration() {
        return duration;
    }

    /** Moves to pos (ms); with isPlayWhenPaused a paused or stopped song plays on from there. */
    public void seekTo(long pos, boolean isPlayWhenPaused) {
        if (getNowPlayingSongInfo() == null) {
            return;
        }
        if (isPlayWhenPaused && !isPlaying()) {
            resume();
        }
        position = Math.max(0, Math.min(pos, duration));
        lastTick = SystemClock.uptimeMillis();
    }

    /**
     * Stops (or pauses, with isPause) after time ms; with isFinishCurrSong it waits for the song
     * playing then to end. A time of 0 or less only cancels an earlier timer.
     */
    public void scheduleStop(long time, boolean isPause, boolean isFinishCurrSong) {
        cancelScheduledStop();
        if (time <= 0) {
            return;
        }
        scheduledStop = () -> {
            scheduledStop = null;
            if (isFinishCurrSong && isPlaying()) {
                stopAtSongEnd = true;
                pauseAtSongEnd = isPause;
            } else if (isPause) {
                pause();
            } else {
                stopMusic();
            }
        };
        handler.postDelayed(scheduledStop, time);
    }

    /** mode REPEAT_MODE_NONE or REPEAT_MODE_ONE; isLoop lets the list wrap around. */
    public void setRepeatMode(int mode, boolean isLoop) {
        repeatMode = mode;
        loop = isLoop;
    }

    public LiveData<PlaybackStage> playbackState() {
        return playbackState;
    }

    public void addPlayerEventListener(PlayerEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void startSong() {
        handler.removeCallbacks(tick);
        position = 0;
        duration = readDuration(getNowPlayingSongUrl());
        startTicks();
        setStage(PlaybackStage.PLAYING);
    }

    private void onSongEnd() {
        if (stopAtSongEnd) {
            stopAtSongEnd = false;
            if (pauseAtSongEnd) {
                setStage(PlaybackStage.PAUSE);
            } else {
                stopMusic();
            }
        } else if (repeatMode == REPEAT_MODE_ONE) {
            startSong();
        } else if (index + 1 < playList.size()) {
            index++;
            startSong();
        } else if (loop) {
            index = 0;
            startSong();
        } else {
            stopMusic();
        }
    }

    private void cancelScheduledStop() {
        if (scheduledStop != null) {
            handler.removeCallbacks(scheduledStop);
            scheduledStop = null;
        }
        stopAtSongEnd = false;
    }

    private void startTicks() {
        lastTick = SystemClock.uptimeMillis();
        handler.postDelayed(tick, TICK_MS);
    }

    private void advance() {
        long now = SystemClock.uptimeMillis();
        position += now - lastTick;
        lastTick = now;
    }

    private void notifyProgress() {
        for (PlayerEventListener listener : listeners) {
            listener.onPlayProgress(position, duration);
        }
    }

    private void setStage(String newStage) {
        stage = newStage;
        PlaybackStage playbackStage = new PlaybackStage(newStage, getNowPlayingSongInfo());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            playbackState.setValue(playbackStage);
        } else {
            playbackState.postValue(playbackStage);
        }
    }

    /** Duration in ms read from a local file, else DEFAULT_DURATION. */
    private static long readDuration(String url) {
        String path = url.startsWith("file://") ? Uri.parse(url).getPath() : url;
        if (!path.startsWith("/")) {
            return DEFAULT_DURATION;
        }
        if (!new File(path).exists()) {
            // the app writes '#' in local paths as %23
            path = Uri.decode(path);
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long ms = value == null ? 0 : Long.parseLong(value);
            return ms > 0 ? ms : DEFAULT_DURATION;
        } catch (RuntimeException e) {
            return DEFAULT_DURATION;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
