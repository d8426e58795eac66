/*
 * Wraps the shared PlayerClient as a singleton and passes its playback state on to
 * PlaybackListener objects. play converts Audio entries into SongInfo items, saves the queued list
 * to PlayerPrefs and starts the client at the matching index; pause, resume, next and seek calls
 * go to the client. Stage changes arrive through LiveData observers registered by addListener, are
 * de-duplicated through handledStage, and become onPlaying or onPaused calls tagged with the page
 * that last started playback. While playing, a ProgressHandler loop reports the position to
 * listeners every 100 ms.
 */
package app.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.zalderio.android.entity.Audio;
import com.lzx.starrysky.SongInfo;

import app.util.NameUtils;
import app.util.PlayerPrefs;
import app.util.ToastUtils;

import audio.PlayerClient;
import audio.PlayerEventListener;
import audio.state.PlaybackStage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicPlayer {

    private static MusicPlayer instance;
    /**
     * Page that last called play; it is passed to listeners and compared by getAudioFor and
     * getIndexFor.
     */
    private PlayPage playPage;
    private final List<PlaybackListener> listeners = new ArrayList<>();
    /**
     * Created during field initialization, so it uses the Looper of the thread that first calls
     * getInstance.
     */
    private ProgressHandler progressHandler = new ProgressHandler();
    /**
     * Last stage object processed; it is compared by identity so repeat deliveries from several
     * observers are dropped.
     */
    private PlaybackStage handledStage;

    private MusicPlayer() {
    }

    public static synchronized MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }

    /**
     * Turns a stage into listener calls. PLAYING saves the client's index to PlayerPrefs, starts
     * the progress loop and calls onPlaying with that index. PAUSE and IDLE call onPaused with
     * index -1, and other stages are only logged.
     */
    private void onPlaybackStateChanged( PlaybackStage playbackStage) {

        // Every addListener call observes the state, so a stage that another observer already
        // handled is skipped.
        if (playbackStage == handledStage) return;
        handledStage = playbackStage;
        String what=playbackStage.getStage();
        int currentIndex = -1;
        Audio currentAudio = null;
        SongInfo songInfo = playbackStage.getSongInfo();
        Log.d("TAG", "Player:songId:" + songInfo.getSongId());

            switch (what){


                case "PLAYING":
                    currentAudio = toAudio(songInfo);
                    currentIndex=getCurrentIndex();
                    PlayerPrefs.saveAudioIndex(currentIndex);
                    // Starts the progress loop, which reposts itself every 100 ms until isPlaying
                    // turns false.
                    progressHandler.sendEmptyMessage(0);
                    Log.i("musicHandler", "sendEmptyMessage");
                    Log.i("musicHandler", String.valueOf(currentIndex));
                    for (PlaybackListener listener : listeners) {
                        listener.onPlaying(playPage, currentIndex, currentAudio);

                    }
                    break;
                case "PAUSE":
                case "IDLE":
                    currentAudio = toAudio(songInfo);
                    for (PlaybackListener listener : listeners) {
                        listener.onPaused(playPage, -1, currentAudio);
                    }
                    break;
                default:
                    Log.d("TAG", "playbackStage:" + playbackStage.toString()+" ;"+what);
                    break;
            }


    }

    /**
     * Builds an Audio from the song's url, name and artist, with empty strings and 0L for the
     * other constructor arguments, then copies the cover and id.
     */
    private Audio toAudio(SongInfo songInfo) {
        Audio audio = new Audio(songInfo.getSongUrl(), songInfo.getSongName(), "", songInfo.getArtist(), "", 0L);
        audio.setCoverUrl(songInfo.getSongCover());
        audio.setAudioId(songInfo.getSongId());
        return audio;
    }

    /**
     * Stops playback and notifies listeners through onPaused with index -1, the same as every
     * pause notice; when nothing is playing, it only logs.
     */
    public void stopAndNotify() {

        if (isPlaying()) {
            PlayerClient.getInstance().stopMusic();
            int currentIndex = getCurrentIndex();
            SongInfo songInfo = PlayerClient.getInstance().getNowPlayingSongInfo();
            Audio currentAudio = null;
            // A null song from the client reaches listeners as a null audio.
            if (songInfo != null) {
                currentAudio = toAudio(songInfo);
            }

            for (PlaybackListener listener : listeners) {
                listener.onPaused(playPage, -1, currentAudio);
            }
        }
        Log.i("musicHandler", "removeMessages");
    }

    /**
     * Forwards time, false and isFinishCurrSong to the client's scheduleStop; the play position
     * itself is moved by seekToProgress instead.
     */
    public void seekTo(long time,boolean isFinishCurrSong) {
        PlayerClient.getInstance().scheduleStop(time, false,isFinishCurrSong);
    }

    /**
     * The activity must be a LifecycleOwner or the cast throws ClassCastException. LiveData
     * removes each observer when its activity is destroyed, while the listener stays in the list
     * until removeListener is called.
     */
    public void addListener(final PlaybackListener listener, Activity activity) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // Each call registers an observer on the activity lifecycle; onPlaybackStateChanged handles
        // each stage once, however many observers deliver it.
        PlayerClient.getInstance().playbackState().observe((LifecycleOwner) activity, new Observer<PlaybackStage>() {
            @Override
            public void onChanged(PlaybackStage playbackStage) {

                onPlaybackStateChanged(playbackStage);
            }
        });


    }

    /**
     * Clears only the saved list in PlayerPrefs; the client's own queue is not touched here.
     */
    public void clearQueue() {
        PlayerPrefs.clearAudioList();
    }

    public void releasePlayer() {
        PlayerClient.release();
    }

    /**
     * Returns the now-playing song as a new Audio, or null when nothing is playing or the client
     * has no song.
     */
    public Audio getCurrentAudio() {
        if (isPlaying()) {
            SongInfo songInfo = PlayerClient.getInstance().getNowPlayingSongInfo();
            if (songInfo != null) {
                return toAudio(songInfo);
            }
        }
        return null;
    }

    /**
     * Like getCurrentAudio, but only when the given page started the current playback; other pages
     * get null.
     */
    public Audio getAudioFor(PlayPage playPage) {
        if (isPlaying() && this.playPage == playPage) {
            SongInfo songInfo = PlayerClient.getInstance().getNowPlayingSongInfo();
            if (songInfo != null) {
                return toAudio(songInfo);
            }
        }
        return null;
    }

    /**
     * Returns the client's current index when the given page is the one playing, and -1 otherwise.
     */
    public int getIndexFor(PlayPage playPage) {
        if (isPlaying() && this.playPage == playPage) {
            return getCurrentIndex();
        }
        return -1;
    }

    /**
     * Returns the client's position narrowed to int, or 0 when nothing is playing or the client
     * throws.
     */
    public int getCurrentPosition() {
        if (isPlaying()) {

            long pos = 0;

            try {
                pos = PlayerClient.getInstance().getPlayingPosition();
            } catch (Exception e) {
                return 0;
            }
            return (int) pos;
        } else {

            return 0;
        }
    }

    /**
     * -1 means nothing is playing, which updateProgress uses to skip drawing.
     */
    public int getDuration() {
        if (isPlaying()) {
            return (int) PlayerClient.getInstance().getDuration();
        }
        return -1;
    }

    /**
     * Reads the client's index directly, whether or not anything is playing.
     */
    public int getCurrentIndex() {

        return PlayerClient.getInstance().getNowPlayingIndex();

    }

    public String getCurrentUrl() {

        return PlayerClient.getInstance().getNowPlayingSongUrl();

    }

    public List<SongInfo> getPlaylist() {

        return PlayerClient.getInstance().getPlayList();

    }

    public boolean isPlaying() {
        if (PlayerClient.getInstance().isPlaying()) {
            return true;
        }
        return false;
    }

    public void shutdown() {
        PlayerClient.shutdown();
    }

    /**
     * Pause.
     */
    public void pause() {
        if (isPlaying()) {
            PlayerClient.getInstance().pause();
            SongInfo songInfo = PlayerClient.getInstance().getNowPlayingSongInfo();
            Audio currentAudio = null;
            if (songInfo != null) {
                currentAudio = toAudio(songInfo);
            }
            for (PlaybackListener listener : listeners) {
                listener.onPaused(playPage, -1, currentAudio);
            }
        }
    }

    /**
     * Tags which screen started playback; for LOCAL, CROP and EXTRACT, play also escapes '#' in
     * the URLs.
     */
    public enum PlayPage {
        LOCAL,
        MAIN_HOT,
        ONLINE,
        CROP,
        SEARCH,
        FAVOURITE,
        NEWSONG,
        EXTRACT,
        VIDEO
    }

    /**
     * Null audios are skipped: the queue, the saved list and the start index count only the
     * others, so indexes saved from the player match the saved list.
     */
    public void play(Context context, PlayPage playPage, ArrayList<Audio> audioList, int audioIndex) {

        // Recorded before the list is built, so it changes even when every audio is null and
        // nothing plays.
        this.playPage = playPage;
        ArrayList<SongInfo> songInfos = new ArrayList<>();
        ArrayList<Audio> queuedAudios = new ArrayList<>();
        for (Audio audio : audioList) {
            if (audio == null) {
                continue;
            } else {
                SongInfo songInfo = new SongInfo();
                String url = audio.getData();
                // For these pages '#' becomes %23, so a path such as /music/a#1.mp3 becomes
                // /music/a%231.mp3 and is not split at '#' when read as a URI.
                if (playPage == PlayPage.LOCAL || playPage == PlayPage.CROP || playPage == PlayPage.EXTRACT) {
                    if (url.contains("#")) {
                        url = url.replace("#", "%23");
                    }
                }
                songInfo.setSongUrl(url);
                // A missing title is replaced by a name generated by NameUtils.
                if (audio.getTitle() != null) {
                    songInfo.setSongName(audio.getTitle());
                } else {
                    songInfo.setSongName(NameUtils.randomName());
                }
                // Artist rule: a null artist leaves the field unset. "<unknown>" falls back to the
                // album, unless the album is also "<unknown>" or null, which gives an empty
                // artist. Any other artist is copied as is.
                if (audio.getArtist() != null) {
                    if ("<unknown>".equals(audio.getArtist())) {
                        if ("<unknown>".equals(audio.getAlbum()) || audio.getAlbum() == null) {
                            songInfo.setArtist("");
                        } else {
                            songInfo.setArtist(audio.getAlbum());
                        }
                    } else {
                        songInfo.setArtist(audio.getArtist() == null ? "" : audio.getArtist());
                    }

                }
                if (audio.getAudioId() != null) {
                    songInfo.setSongId(audio.getAudioId());
                } else {
                    // Without an id, the current time in milliseconds is used, so id-less audios
                    // handled within the same millisecond get equal ids.
                    songInfo.setSongId(String.valueOf(System.currentTimeMillis()));
                }
                if (audio.getCoverUrl() != null) {
                    songInfo.setSongCover(audio.getCoverUrl());
                }
                songInfos.add(songInfo);
                queuedAudios.add(audio);
            }

        }
        // Saved before the empty check, so an all-null input still replaces the saved list with an
        // empty one.
        PlayerPrefs.saveAudioList(queuedAudios);
        if(songInfos.size()==0){
            return;
        }
        // The start index drops the nulls before audioIndex. For [a, null, b, c] with audioIndex
        // 2, one null is counted, so playback starts at queue index 1, which is b. audioIndex must
        // lie between 0 and the list size, or subList throws.
        PlayerClient.getInstance().playList(songInfos, audioIndex - Collections.frequency(audioList.subList(0, audioIndex), null));

    }

    /**
     * Next.
     */
    public void next(Context context) {
        // Skips within the client's queue; context is not used.
        PlayerClient.getInstance().skipToNext();

    }

    /**
     * Remove listener.
     */
    public void removeListener(PlaybackListener listener) {
        listeners.remove(listener);
    }

    /**
     * Resume.
     */
    public void resume(Context context) {
        // Resumes only when the saved list is non-empty; a null list shows a prompt, and an empty
        // list does nothing.
        ArrayList<Audio> audios = PlayerPrefs.getAudioList();
        if (audios != null) {
            if (audios.size() > 0) {
                PlayerClient.getInstance().resume();
            }
        } else {
            ToastUtils.show(context, "请先选择音频");
        }
    }

    public void addPlayerListener(PlayerEventListener listener) {
        PlayerClient.getInstance().addPlayerEventListener(listener);
    }

    /**
     * MusicMenuController passes PlayerClient.REPEAT_MODE_NONE or REPEAT_MODE_ONE here, and the
     * value goes straight to the client.
     */
    public void setRepeatMode(int mode) {
        PlayerClient.getInstance().setRepeatMode(mode, true);
    }

    /**
     * The float position is truncated to long before seeking.
     */
    public void seekToProgress(float resumePosition) {

        PlayerClient.getInstance().seekTo((long) resumePosition, true);
    }

    /**
     * Position loop: each message reports the current position to every listener, then reposts
     * after 100 ms while playing. The last report after playback stops carries 0 from
     * getCurrentPosition.
     */
    public class ProgressHandler extends Handler {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            for (PlaybackListener listener : listeners) {
                listener.onProgress(getInstance().getCurrentPosition());
            }
            if (isPlaying()) {
                sendEmptyMessageDelayed(0, 100L);
            }
        }

    }
}
