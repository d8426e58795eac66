package app.player;

import android.app.WallpaperManager;
import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Sets still images as the system wallpaper.
 */
public class WallpaperHelper {

    /**
     * Sets the image file as wallpaper. The file is the app's own, so it is read directly and the
     * FileProvider authority is not needed for it. Blocks while decoding; callers run it off the
     * main thread.
     */
    public static void setImageWallpaper(Context context, String imagePath, String authority) {
        // The stream is closed by try-with-resources, even when setStream fails.
        try (InputStream in = new FileInputStream(imagePath)) {
            WallpaperManager.getInstance(context).setStream(in);
        } catch (IOException e) {
            // Failures are only printed; the caller gets no signal.
            e.printStackTrace();
        }
    }
}
