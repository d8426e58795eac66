/*
 * Shows short and long toasts through the application context, so a toast can outlive the screen
 * that raised it. Also checks mobile numbers against a fixed pattern.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

import java.util.regex.Pattern;

public class ToastUtils {
    /**
     * Anchored at both ends, so a longer string with a valid prefix does not match.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static void show(Context context, String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    /**
     * Error messages stay on screen longer.
     */
    public static void e(Context context, String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Mainland mobile numbers: 11 digits starting with 13 to 19.
     */
    public static boolean isMobileNumber(String number) {
        // A null number gives false instead of throwing.
        return number != null && MOBILE.matcher(number).matches();
    }
}
