/*
 * Counts down on a text view, keeping it unclickable and showing whole seconds left, then restores
 * its prompt and clickability once time runs out.
 */
package app.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Disables the "get code" text while counting down and shows the seconds left.
 */
public class VerifyCodeTimer extends CountDownTimer {
    private final TextView textView;

    public VerifyCodeTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Integer division floors the value, so 59,400 ms left shows 59.
        textView.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取验证码");
        textView.setClickable(true);
    }
}
