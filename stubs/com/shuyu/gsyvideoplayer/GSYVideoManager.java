// Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer); the library is not served.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Keeps the player that played last; no decoding.
 */
public class GSYVideoManager {

    private static GSYVideoManager instance;
    private StandardGSYVideoPlayer current;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    /** Duration in ms of the current video, 0 when none or unknown. */
    public long getDuration() {
        StandardGSYVideoPlayer player = current;
        return player == null ? 0 : player.getDuration();
    }

    /** Pauses the current video. */
    public static void onPause() {
        StandardGSYVideoPlayer player = instance().current;
        if (player != null) {
            player.onVideoPause();
        }
    }

    /** Stops the current video and forgets it. */
    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        StandardGSYVideoPlayer player = manager.current;
        manager.current = null;
        if (player != null) {
            player.release();
        }
    }

    /** Called by a player when it starts. */
    public void setCurrentPlayer(StandardGSYVideoPlayer player) {
        if (current != null && current != player) {
            current.release();
        }
        current = player;
    }
}
