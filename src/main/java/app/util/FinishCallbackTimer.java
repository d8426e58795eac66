package app.util;

import android.os.CountDownTimer;

/**
 * Count-down timer that runs one callback when the time is up; ticks do nothing.
 */
public class FinishCallbackTimer extends CountDownTimer {
    private final Runnable onFinish;

    public FinishCallbackTimer(long millisInFuture, long countDownInterval, Runnable onFinish) {
        super(millisInFuture, countDownInterval);
        this.onFinish = onFinish;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Must not be null; it runs only when time runs out, not after cancel().
        onFinish.run();
    }
}
