/*
 * A CountDownTimer that writes the remaining time into a TextView on each tick and, at the end,
 * shows zeros and calls an optional listener.
 */
package app.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left as "HH:mm:ss" in a TextView and reports the end.
 */
public class CountDownHelper extends CountDownTimer {
    private final TextView textView;
    private final CountDownFinishListener listener;

    public interface CountDownFinishListener {
        void onFinish();
    }

    public CountDownHelper(TextView textView, long millisInFuture, long countDownInterval, CountDownFinishListener listener) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long seconds = millisUntilFinished / 1000;
        // Whole seconds are split into hours, minutes and seconds: 3725000 ms gives 3725 s, shown
        // as 01:02:05.
        textView.setText(String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    public void onFinish() {
        // onTick is not called at zero, so the final value is written here.
        textView.setText("00:00:00");
        if (listener != null) {
            listener.onFinish();
        }
    }
}
