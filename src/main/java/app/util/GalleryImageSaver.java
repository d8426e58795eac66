/*
 * Saves images to the shared gallery. Each url is loaded by Glide as a Bitmap inside a task handed
 * to ThreadManager, registered as a new MediaStore image row whose path points into DCIM, and
 * written as a full-quality JPEG through the resolver's output stream. getInstance creates the
 * single instance lazily, and it holds no state. SaveListener.onSaved runs inside that task rather
 * than on the caller's thread.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import app.manager.ThreadManager;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutionException;

public class GalleryImageSaver {
    private static GalleryImageSaver instance;

    private GalleryImageSaver() {
    }

    public static GalleryImageSaver getInstance() {
        if (instance == null) {
            instance = new GalleryImageSaver();
        }

        return instance;
    }

    public void saveImages(Context context, String[] images, SaveListener onListener) {
        ThreadManager.getInstance().execute(() -> {
            // Images are handled one at a time; a failure is printed and the loop moves on to the
            // next url.
            for (int i = 0; i < images.length; i++) {
                String url = images[i];
                // get() blocks until Glide has loaded url into a Bitmap, which is why the loop
                // runs inside the executor task; load or decode failures arrive as
                // ExecutionException and skip this image.
                try {
                    // 同步加载图片为Bitmap
                    Bitmap bitmap = Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .submit()
                        .get();
                    // The display name comes from the current time in milliseconds.
                    String fileName = System.currentTimeMillis() + ".jpg";
                    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                    // DCIM is used only to build the DATA path recorded in MediaStore; the bytes
                    // go through the resolver URI, not straight into this File.
                    File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsoluteFile();
                    if (!dcimDir.exists()) {
                        dcimDir.mkdir();
                    }
                    File destinationFile = new File(dcimDir, fileName);

                    ContentResolver contentResolver = context.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
                    // DATE_ADDED is in seconds while DATE_TAKEN is in milliseconds, hence the
                    // division by 1000.
                    values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                    values.put(MediaStore.MediaColumns.DATA, destinationFile.getAbsolutePath());

                    // insert returns null when the row cannot be created, and this image is then
                    // skipped without a message.
                    Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri != null) {
                        OutputStream outputStream = contentResolver.openOutputStream(uri);
                        if (outputStream != null) {
                            bitmap.compress(format, 100, outputStream);
                            outputStream.close();
                            // onSaved fires only after the last url has been written, so it is not
                            // called if that last image fails, even when earlier ones succeeded.
                            if (i == images.length - 1) {
                                onListener.onSaved();
                            }
                        }
                    }
                } catch (ExecutionException | InterruptedException | IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Writes one already-decoded bitmap with the same MediaStore steps as saveImages, naming it
     * from NameUtils.generateName, on the calling thread and without a listener.
     */
    private void saveBitmap(Context context, Bitmap bitmap){
        String fileName = NameUtils.generateName() + ".jpg";
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        String mimeType = "image/jpeg";
        File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsoluteFile();
        if (!dcimDir.exists()) {
            dcimDir.mkdir();
        }
        File destinationFile = new File(dcimDir, fileName);
        try {
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.MediaColumns.DATA, destinationFile.getAbsolutePath());

            Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                OutputStream outputStream = contentResolver.openOutputStream(uri);
                if (outputStream != null) {
                    bitmap.compress(format, 100, outputStream);
                    outputStream.close();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback for saveImages, called once after the final image is stored.
     */
    public interface SaveListener {
        void  onSaved();
    }
}
