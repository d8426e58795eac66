package com.zalderio.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Video player that can save what it currently shows as a JPEG.
 */
public class SyCoverVideo extends StandardGSYVideoPlayer {

    /**
     * Result of saveFrame; file is the target file given to saveFrame.
     */
    public interface OnFrameSavedListener {
        void onFrameSaved(boolean success, File file);
    }

    public SyCoverVideo(Context context) {
        super(context);
    }

    public SyCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Draws the player into a bitmap and writes it to file as JPEG, then reports the result.
     */
    public void saveFrame(File file, OnFrameSavedListener listener) {
        boolean success = false;
        // A view not yet laid out has zero size, which createBitmap rejects; that case reports
        // false.
        if (getWidth() > 0 && getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            draw(new Canvas(bitmap));
            try (FileOutputStream fos = new FileOutputStream(file)) {
                success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (IOException e) {
                e.printStackTrace();
            }
            bitmap.recycle();
        }
        // Always called once, on the calling thread, with false when sizing or writing failed.
        listener.onFrameSaved(success, file);
    }
}
