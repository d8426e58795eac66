/*
 * MusicPlayer callbacks: onPaused always gets audioIndex -1, while onPlaying gets the client's
 * queue index.
 */
package app.player;

import com.zalderio.android.entity.Audio;

public interface PlaybackListener {
    void onProgress(int progress);

    void onPaused(MusicPlayer.PlayPage playPage, int audioIndex, Audio currentAudio);

    void onPlaying(MusicPlayer.PlayPage playPage, int audioIndex, Audio currentAudio);
}
