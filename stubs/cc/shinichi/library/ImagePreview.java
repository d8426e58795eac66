// Stand-in for ImagePreview's builder/launcher (ImagePreview is served by no registry): the context, index,
// image path, flags (tap image to close, show save button, show close button) and save listener; start()
// opens a full-screen viewer.
package cc.shinichi.library;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.shinichi.library.view.listener.OnDownloadClickListener;

public class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();

    private Activity activity;
    private int index;
    private String image;
    private boolean closeOnImageClick;
    private boolean showSaveButton;
    private boolean showCloseButton;
    private OnDownloadClickListener saveListener;

    private ImagePreview() {
    }

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setImage(String image) {
        this.image = image;
        return this;
    }

    public ImagePreview setEnableClickClose(boolean closeOnImageClick) {
        this.closeOnImageClick = closeOnImageClick;
        return this;
    }

    public ImagePreview setShowDownButton(boolean showSaveButton) {
        this.showSaveButton = showSaveButton;
        return this;
    }

    public ImagePreview setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
        return this;
    }

    public ImagePreview setDownloadClickListener(OnDownloadClickListener saveListener) {
        this.saveListener = saveListener;
        return this;
    }

    /** Shows the image full screen with the save and close buttons. */
    public void start() {
        final Activity activity = this.activity;
        final int index = this.index;
        final OnDownloadClickListener listener = this.saveListener;
        // The viewer here is a full-screen Dialog over the given activity, where the real library
        // starts its own preview activity; with a single image, index only reaches the save
        // listener rather than choosing a start page.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);

        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Only a local file path can show here: BitmapFactory.decodeFile gives null for a web
        // address or an unreadable path, which leaves a black screen, while the real library loads
        // network images through its image loader.
        imageView.setImageBitmap(BitmapFactory.decodeFile(image));
        if (closeOnImageClick) {
            imageView.setOnClickListener(v -> dialog.dismiss());
        }
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setPadding(pad, pad, pad, pad);
        if (showCloseButton) {
            TextView close = button(activity, "关闭", pad);
            close.setOnClickListener(v -> dialog.dismiss());
            bar.addView(close);
        }
        if (showSaveButton) {
            TextView save = button(activity, "保存", pad);
            // isInterceptDownload() says whether the app saves by itself; the stand-in has no saving of its own.
            save.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(activity, v, index);
                }
            });
            bar.addView(save);
        }
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        dialog.setContentView(root);
        dialog.show();
    }

    private static TextView button(Activity activity, String text, int pad) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        return tv;
    }
}
