/*
 * Loops a video from the app's private files folder as a live wallpaper. Each engine creates its
 * MediaPlayer when the surface appears, pauses it while hidden, and releases it when the surface
 * or the engine goes away. Sound follows the stored setting, which is read again whenever the
 * wallpaper becomes visible.
 */
package com.zalderio.android.service;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import app.util.UnmuteFlag;

import java.io.File;
import java.io.IOException;

/**
 * Live wallpaper that loops files/file.mp4 on the wallpaper surface, with sound only when the
 * user chose it (UnmuteFlag).
 */
public class VideoLiveWallpaper extends WallpaperService {

    private static final String TAG = "VideoLiveWallpaper";

    /**
     * Opens the system screen that previews and applies this wallpaper.
     */
    public static void applyLiveWallpaper(Context context) {
        // The live wallpaper extra tells the system preview screen which component to offer.
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(context, VideoLiveWallpaper.class));
        // This flag is required because the caller may pass a non-activity context, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    class VideoEngine extends Engine {
        private MediaPlayer mediaPlayer;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // The file must already exist in getFilesDir. If it does not, setDataSource throws,
            // the error is logged and nothing plays, while the player is kept until release.
            File video = new File(getFilesDir(), "file.mp4");
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(holder.getSurface());
            try {
                mediaPlayer.setDataSource(video.getAbsolutePath());
                mediaPlayer.setLooping(true);
                applyVolume();
                // prepare blocks until the player is ready. It comes after the surface, looping
                // and volume are set, so playback starts with them in place.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException | IllegalStateException e) {
                Log.e(TAG, "cannot play " + video, e);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Visibility can change before a surface exists or after release, when there is no
            // player.
            if (mediaPlayer == null) {
                return;
            }
            try {
                if (visible) {
                    applyVolume();
                    mediaPlayer.start();
                } else {
                    mediaPlayer.pause();
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "player not ready", e);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            releasePlayer();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            releasePlayer();
        }

        private void applyVolume() {
            float volume = UnmuteFlag.isUnmuted(VideoLiveWallpaper.this) ? 1f : 0f;
            mediaPlayer.setVolume(volume, volume);
        }

        private void releasePlayer() {
            // Both surface destruction and engine destruction call this, so the null check makes
            // the second call do nothing.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
}
