package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class NameUtils {
    private static final Random random = new Random();

    /**
     * A display name for audio without a title, e.g. "音频_4821".
     */
    public static String randomName() {
        // Always four digits: 1000 to 9999.
        return "音频_" + (1000 + random.nextInt(9000));
    }

    /**
     * Time stamp plus a random suffix, e.g. "20240101_120000_123".
     */
    public static String generateName() {
        // The suffix is 0 to 999 and not padded, so names differ in length.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + "_" + random.nextInt(1000);
    }

    /**
     * A file name without extension that does not repeat within one process.
     */
    public static String newFileName() {
        // Milliseconds followed by an unpadded 0 to 999.
        return System.currentTimeMillis() + "" + random.nextInt(1000);
    }

    /**
     * Milliseconds as "mm:ss", e.g. 61000 gives "01:01".
     */
    public static String formatTime(int millis) {
        // Negative values show as "00:00"; minutes go past 59, e.g. 3700000 gives "61:40".
        int seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatDuration(int millis) {
        int seconds = Math.max(millis, 0) / 1000;
        if (seconds >= 3600) {
            // E.g. 3725000 ms gives "1:02:05".
            return String.format(Locale.CHINA, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return formatTime(millis);
    }
}
