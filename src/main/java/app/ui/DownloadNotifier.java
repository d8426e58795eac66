/*
 * Drives a single progress notification under a fixed id. show() builds it at 0 of 100,
 * updateProgress() re-posts it with a new percentage, and dismiss() cancels it. The manager and
 * builder are static state shared by the three calls, so show must come first.
 */
package app.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * One progress notification for the app update download.
 */
public class DownloadNotifier {
    private static final String CHANNEL_ID = "download";
    private static final int NOTIFICATION_ID = 1001;
    private static NotificationManager manager;
    private static NotificationCompat.Builder builder;

    public static void show(Context context, String title, boolean cancelable) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O on; the title is also used as the channel's name.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_LOW));
        }
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setOngoing(!cancelable)
                .setAutoCancel(cancelable)
                .setProgress(100, 0, false);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public static void updateProgress(int progress) {
        // Updates are ignored before show, and after dismiss has cleared the builder.
        if (manager == null || builder == null) return;
        builder.setProgress(100, progress, false).setContentText(progress + "%");
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public static void dismiss() {
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
        builder = null;
    }
}
