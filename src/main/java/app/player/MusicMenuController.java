/*
 * Drives the floating music menu in an activity and relays periodic ticks to registered listeners.
 * bind wires the play, next and cycle buttons to MusicPlayer and PlayerPrefs. Every button press
 * restarts a five-second timer that marks the menu visible until the timer runs out. A MenuHandler
 * loop, started in the constructor and repeating every five seconds, calls onTick only while the
 * menu is not visible, and only after some listener reported itself active on an earlier tick.
 * showPlaying, showPaused, updateCover and updateProgress redraw the menu from the player's state.
 */
package app.player;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cpacm.FloatingMusicMenu;
import com.zalderio.android.R;
import com.zalderio.android.entity.Audio;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.bumptech.glide.Glide;

import app.model.PlayMode;
import app.manager.ThreadManager;
import app.util.PlayerPrefs;
import app.util.ToastUtils;
import audio.PlayerClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class MusicMenuController {

    private static MusicMenuController instance;
    /**
     * True from a button press until hideRunnable runs five seconds later; while it is true, the
     * tick loop skips its work.
     */
    private boolean menuVisible;
    /**
     * Set on a tick when some listener is active, and consumed on a later tick by calling onTick
     * on every listener.
     */
    private boolean hasPendingUpdate;
    public Handler hideHandler = new Handler();
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            menuVisible = false;
        }
    };
    private final List<MenuListener> listeners = new ArrayList<>();
    public MenuHandler menuHandler;

    /**
     * Starts the tick loop at once. Both handlers use the Looper of the thread that first calls
     * getInstance, so that thread must have one, such as the main thread.
     */
    private MusicMenuController() {
        menuHandler = new MenuHandler();
        menuHandler.sendEmptyMessage(0);
    }

    public static synchronized MusicMenuController getInstance() {
        if (instance == null) {
            instance = new MusicMenuController();
        }
        return instance;
    }

    /**
     * Toggles playback and restarts the hide timer; resume itself shows a prompt when no audio
     * list is saved.
     */
    private void onPlayClicked(Activity activity, View view) {
        resetHideTimer();

        if (MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().pause();
        } else {
            MusicPlayer.getInstance().resume(activity);
        }
    }

    /**
     * Adds the listener at most once, then attaches click handlers to the buttons in this
     * activity's layout. Calling bind again on the same activity replaces those handlers.
     */
    public void bind(Activity activity, MenuListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

        FloatingMusicMenu fmm = activity.findViewById(R.id.fmm);
        final FloatingActionButton fabPlay = activity.findViewById(R.id.fab_play);
        final FloatingActionButton fabNext = activity.findViewById(R.id.fab_next);
        final FloatingActionButton fabCycle = activity.findViewById(R.id.fab_cycle);
        fabNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetHideTimer();
                // Skipping requires a saved audio list; without one, the user is prompted to
                // choose audio instead.
                if (PlayerPrefs.getAudioList() != null) {
                    MusicPlayer.getInstance().next(activity);
                } else {
                    ToastUtils.show(activity, "请先选择音频");
                }
            }
        });
        fabPlay.setOnClickListener(view -> onPlayClicked(activity, view));

        fabCycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetHideTimer();
                // togglePlayMode returns the mode after the switch; passing show=true makes
                // updateCycleMode apply that mode to the player and announce it.
                PlayMode newMode = PlayerPrefs.togglePlayMode();
                updateCycleMode(activity, newMode,fabCycle,true);
            }
        });
        // Initial draw: show=false only sets the icon, leaving the player's repeat mode unchanged
        // and showing no toast.
        updateCycleMode(activity, PlayerPrefs.getPlayMode(),fabCycle,false);
    }
    /**
     * Sets the cycle icon for LOOP or SINGLE. When show is true it also sets the player's matching
     * repeat mode and shows a toast. Any other mode changes nothing.
     */
    public void updateCycleMode(Activity activity,PlayMode mode, FloatingActionButton fabCycle,boolean show) {
        switch (mode) {
            case LOOP:
                if (show) {
                    MusicPlayer.getInstance().setRepeatMode(PlayerClient.REPEAT_MODE_NONE);
                    ToastUtils.show(activity, "顺序循环");
                }
                fabCycle.setImageResource(R.drawable.home_loop);
                break;
            case SINGLE:
                if (show) {
                    MusicPlayer.getInstance().setRepeatMode(PlayerClient.REPEAT_MODE_ONE);
                    ToastUtils.show(activity, "单曲循环");
                }
                fabCycle.setImageResource(R.drawable.home_single);
                break;
        }
    }
    /**
     * Removing the pending runnable first means only the latest press counts, so the menu counts
     * as visible until five seconds after the last press.
     */
    public void resetHideTimer() {
        hideHandler.removeCallbacks(hideRunnable);
        hideHandler.postDelayed(hideRunnable, 5000);
        menuVisible = true;
    }

    public void removeListener(MenuListener listener) {
        listeners.remove(listener);
    }

    /**
     * Shows the cover of the saved audio at the saved index: the default icon when it has no cover
     * URL, or otherwise a bitmap that Glide loads on a ThreadManager thread, because get() blocks.
     * Nothing changes when no list is saved or the index is -1, and a failed load is only logged.
     */
    public void updateCover(Activity activity) {
        FloatingMusicMenu fmm = activity.findViewById(R.id.fmm);
        ArrayList<Audio> audios = PlayerPrefs.getAudioList();
        if (audios != null && PlayerPrefs.getAudioIndex() != -1) {
            final Audio audio = audios.get(PlayerPrefs.getAudioIndex());

            if (audio.getCoverUrl() == null) {
                fmm.setMusicCover(activity.getDrawable(R.drawable.home_icon));
            } else {
                ThreadManager.getInstance().execute(() -> {
                    try {
                        Bitmap bitmap = Glide.with(activity)
                                .asBitmap()
                                .load(audio.getCoverUrl())
                                .submit()
                                .get();
                        // Views may only be changed on the UI thread, so the bitmap is handed back
                        // through runOnUiThread.
                        activity.runOnUiThread(() -> fmm.setMusicCover(bitmap));
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                });
            }
        }
    }

    /**
     * Calls start on the menu, switches the play button to its stop icon and refreshes the cover.
     */
    public void showPlaying(Activity activity) {
        FloatingMusicMenu fmm = activity.findViewById(R.id.fmm);
        final FloatingActionButton fabPlay = activity.findViewById(R.id.fab_play);
        final FloatingActionButton fabNext = activity.findViewById(R.id.fab_next);
        fmm.start();
        fabPlay.setImageResource(R.drawable.home_stop);
        updateCover(activity);
    }

    /**
     * Counterpart of showPlaying: it calls stop on the menu and restores the play icon, leaving
     * the cover as it was.
     */
    public void showPaused(Activity activity) {
        FloatingMusicMenu fmm = activity.findViewById(R.id.fmm);
        final FloatingActionButton fabPlay = activity.findViewById(R.id.fab_play);
        final FloatingActionButton fabNext = activity.findViewById(R.id.fab_next);
        fmm.stop();
        fabPlay.setImageResource(R.drawable.home_play);
    }

    /**
     * Converts a position into a whole percentage of the duration. For example, progress 30000
     * with duration 120000 gives 3000000 / 120000 = 25. It returns early when nothing is playing
     * (duration -1) or when the duration is 0, which would otherwise divide by zero.
     */
    public void updateProgress(Activity activity, int progress) {
        FloatingMusicMenu fmm = activity.findViewById(R.id.fmm);
        int duration = MusicPlayer.getInstance().getDuration();
        if (duration == -1) {
            return;
        }
        if (duration == 0) {
            return;
        }
        int currentProgress = progress * 100 / duration;
        fmm.setProgress(currentProgress);
    }

    /**
     * Tick loop: every five seconds, while the menu is hidden, it first delivers any pending
     * onTick to all listeners, then sets the pending flag again if some listener is active, so an
     * active listener is ticked one cycle later. It always reposts itself, whatever the menu
     * state.
     */
    public class MenuHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (!menuVisible) {
                if (hasPendingUpdate) {
                    for (MenuListener listener : listeners) {
                        listener.onTick();
                    }
                    hasPendingUpdate = false;
                }

                for (MenuListener listener : listeners) {
                    if (listener.isActive()) {
                        hasPendingUpdate = true;
                    }
                }
            }
            sendEmptyMessageDelayed(0, 5000);
        }
    }
}
