package app.common.util.input;

import android.view.KeyEvent;

public class KeyHelper {
    /**
     * Back and home are held back while a full-screen ad shows; other keys pass.
     */
    public static boolean isKeyAllowed(int keyCode) {
        // Any other code, including unknown or negative ones, counts as allowed.
        return keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_HOME;
    }
}
