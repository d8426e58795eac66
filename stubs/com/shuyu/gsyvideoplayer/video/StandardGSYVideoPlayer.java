// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer.video); the library is not served.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * Video view with a black render area, a title bar (back button, title) and a fullscreen button.
 * Playback is tracked only (state and position), nothing is decoded.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;

    private static final long TICK_MS = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView titleTextView;
    private ImageView backButton;
    private ImageView fullscreenButton;
    private VideoAllCallBack videoAllCallBack;
    private String url;
    private boolean looping;
    private boolean touchWiget;
    private int currentState = CURRENT_STATE_NORMAL;
    private int duration;
    private long position;
    private long lastTick;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            advance();
            if (duration > 0 && position >= duration) {
                if (looping) {
                    position = position % duration;
                } else {
                    position = duration;
                    currentState = CURRENT_STATE_AUTO_COMPLETE;
                    if (videoAllCallBack != null) {
                        videoAllCallBack.onAutoComplete(url);
                    }
                    return;
                }
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        View renderView = new View(context);
        renderView.setBackgroundColor(Color.BLACK);
        addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int size = dp(40);
        LinearLayout topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        topBar.addView(backButton, new LinearLayout.LayoutParams(size, size));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setSingleLine(true);
        topBar.addView(titleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, size, Gravity.TOP));

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(fullscreenButton, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        stopTicks();
        this.url = url;
        titleTextView.setText(title);
        currentState = CURRENT_STATE_NORMAL;
        position = 0;
        duration = 0;
        return true;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /**
     * The flag is stored but never read, because this stub has no touch gestures, while the real
     * player uses it to turn its seek, volume and brightness swipes on or off.
     */
    public void setIsTouchWiget(boolean isTouchWiget) {
        touchWiget = isTouchWiget;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        videoAllCallBack = callBack;
    }

    /** Starts playing the url given to setUp from the beginning. */
    public void startPlayLogic() {
        stopTicks();
        GSYVideoManager.instance().setCurrentPlayer(this);
        // Duration comes only from a local file's metadata here, so a remote url leaves it at 0
        // and the ticks never reach the end, while the real player gets the duration from its
        // decoder, streams included.
        duration = readDuration(url);
        position = 0;
        currentState = CURRENT_STATE_PLAYING;
        if (videoAllCallBack != null) {
            // onPrepared runs at once inside startPlayLogic in this stub, while the real player
            // calls it later, once its media player has prepared the source.
            videoAllCallBack.onPrepared(url);
        }
        startTicks();
    }

    public void onVideoPause() {
        if (currentState == CURRENT_STATE_PLAYING) {
            advance();
            stopTicks();
            currentState = CURRENT_STATE_PAUSE;
        }
    }

    public void onVideoResume() {
        if (currentState == CURRENT_STATE_PAUSE) {
            currentState = CURRENT_STATE_PLAYING;
            startTicks();
        }
    }

    /** Stops playback and goes back to the normal (not started) state. */
    public void release() {
        stopTicks();
        currentState = CURRENT_STATE_NORMAL;
        position = 0;
    }

    public int getCurrentState() {
        return currentState;
    }

    public int getDuration() {
        return duration;
    }

    private void startTicks() {
        lastTick = SystemClock.uptimeMillis();
        handler.postDelayed(tick, TICK_MS);
    }

    private void stopTicks() {
        handler.removeCallbacks(tick);
    }

    private void advance() {
        long now = SystemClock.uptimeMillis();
        position += now - lastTick;
        lastTick = now;
    }

    /** Duration in ms of a local file, 0 for remote or unreadable sources. */
    private static int readDuration(String url) {
        if (url == null) {
            return 0;
        }
        String path = url.startsWith("file://") ? Uri.parse(url).getPath() : url;
        if (!path.startsWith("/")) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
