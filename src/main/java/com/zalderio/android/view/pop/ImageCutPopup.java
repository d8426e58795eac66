/*
 * Shows a captured image in a positioned popup and saves it to the public DCIM folder, either
 * silently when the popup closes or from a full-screen preview. onCreate loads the image and
 * starts a three-second timer that dismisses the popup. Tapping the popup opens the preview, whose
 * download button copies the file, registers it with MediaStore, shows a toast and finishes the
 * host activity. The saved flag connects the two paths: the preview sets it before dismissing, so
 * onDismiss skips the silent save and the image is written at most once per path.
 */
package com.zalderio.android.view.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zalderio.android.R;
import com.lxj.xpopup.core.PositionPopupView;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.view.listener.OnDownloadClickListener;

import app.util.FileUtils;
import app.util.FinishCallbackTimer;
import app.util.NameUtils;
import app.util.ToastUtils;

import java.io.File;

/**
 * Only the three-argument constructor sets imagePath and activity, which both save paths and the
 * preview need.
 */
@SuppressLint("NonConstantResourceId")
public class ImageCutPopup extends PositionPopupView {

    /**
     * Filled by ButterKnife.bind in onCreate through the generated binding class, so it is null
     * before onCreate runs.
     */
    @BindView(R.id.iv_image)
    public ImageView iv_image;

    /**
     * Source file path, used both as the Glide load source and as the copy source for the DCIM
     * file.
     */
    private String imagePath;
    /**
     * Set to true only by showImageViewer, before its dismiss call, so the onDismiss that follows
     * skips the silent save.
     */
    private boolean saved = false;
    private Activity activity;

    public ImageCutPopup(@NonNull Context context) {
        super(context);
    }

    public ImageCutPopup(@NonNull Context context, Activity activity, String imagePath) {
        super(context);
        this.imagePath = imagePath;
        this.activity = activity;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_image_cut;
    }


    /**
     * Hands the image to the ImagePreview viewer and then closes this popup; the viewer's download
     * button, not onDismiss, does the save from here on.
     */
    private void showImageViewer(View view){
        saved = true;
        ImagePreview.getInstance()
                .setContext(activity)
                 .setIndex(0)
                 .setImage(imagePath)
                 .setEnableClickClose(true)
                 .setShowDownButton(true)
                 .setDownloadClickListener(new OnDownloadClickListener() {
                     @Override
                     public void onClick(Activity activity, View view, int position) {
                         // A fresh generated name is used for every save, so repeated downloads
                         // produce separate files.
                         String file_name = NameUtils.generateName() + ".jpg";
                         // mkdir creates only the DCIM directory itself and its result is not
                         // checked; copyFile reports any failure.
                         File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                                 .getAbsoluteFile();
                         if (!file.exists()) {
                             file.mkdir();
                         }
                         file = new File(file, file_name);
                         // The MediaStore entry and the toast happen only when the copy succeeds;
                         // on failure nothing is shown and the activity stays open.
                         if (FileUtils.copyFile(imagePath, file.getAbsolutePath())) {
                             ContentResolver localContentResolver = activity.getContentResolver();
                             ContentValues localContentValues = new ContentValues();
                             localContentValues.put(MediaStore.Images.Media.DISPLAY_NAME, file_name);
                             localContentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                             localContentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                             // DATE_TAKEN is in milliseconds and DATE_ADDED in seconds, so for
                             // example 5,000 ms since the epoch becomes 5.
                             localContentValues.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
                             // "_data" is the MediaStore column for the file path; it points the
                             // gallery entry at the copied file.
                             localContentValues.put("_data", file.getAbsolutePath());
                             localContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);

                             ToastUtils.show(activity,"截图已保存到相册和文件路径（文件管理-手机-DCIM）");
                             // Finishing the host activity ends the whole capture screen once the
                             // image is stored.
                             activity.finish();
                         }
                     }

                     // Returns true to the preview library's interception check; the save itself
                     // is done by onClick above.
                     @Override
                     public boolean isInterceptDownload() {
                         return true;
                     }
                 }).setShowCloseButton(true).start();
        // Runs after saved is set, so the resulting onDismiss does not save a second copy.
        dismiss();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before iv_image is used on the next line, because the field is null until
        // bound.
        ButterKnife.bind(this);

        Glide.with(getContext())
                .load(imagePath)
                .into(iv_image);
        // The click goes to the whole content view, so a tap anywhere on the popup opens the
        // preview.
        getPopupContentView().setOnClickListener(this::showImageViewer);


        // Dismisses the popup after three seconds, which saves the image through onDismiss unless the
        // viewer was opened.
        FinishCallbackTimer timer = new FinishCallbackTimer(3 * 1000, 1000, this::dismiss);
        timer.start();
    }

    /**
     * Saves silently on dismiss unless the viewer already took over; super.onDismiss runs last so the
     * dismiss finishes either way.
     */
    @Override
    public void onDismiss() {
        if(!saved){
            String file_name = NameUtils.generateName() + ".jpg";
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                    .getAbsoluteFile();
            if (!file.exists()) {
                file.mkdir();
            }
            file = new File(file, file_name);
            // Unlike the download path, this save shows no toast and does not finish the activity.
            if (FileUtils.copyFile(imagePath, file.getAbsolutePath())) {
                ContentResolver localContentResolver = activity.getContentResolver();
                ContentValues localContentValues = new ContentValues();
                localContentValues.put(MediaStore.Images.Media.DISPLAY_NAME, file_name);
                localContentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                localContentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                localContentValues.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
                localContentValues.put("_data", file.getAbsolutePath());
                localContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);

            }
        }
        super.onDismiss();
    }
}
