// Stand-in for ImagePreview's builder/launcher, under the names the app's code uses (f.a.a.b_2):
// l() instance, J(activity) context, V(index), S(image path), N/d0/c0 (flags: tap image to close,
// show save button, show close button), L(save listener), k0() open a full-screen viewer.
package f.a.a;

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

import f.a.a.f.b.d_2;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    private Activity activity;
    private int index;
    private String image;
    private boolean closeOnImageClick;
    private boolean showSaveButton;
    private boolean showCloseButton;
    private d_2 saveListener;

    private b_2() {
    }

    public static b_2 l() {
        return INSTANCE;
    }

    public b_2 J(Activity activity) {
        this.activity = activity;
        return this;
    }

    public b_2 V(int index) {
        this.index = index;
        return this;
    }

    public b_2 S(String image) {
        this.image = image;
        return this;
    }

    public b_2 N(boolean closeOnImageClick) {
        this.closeOnImageClick = closeOnImageClick;
        return this;
    }

    public b_2 d0(boolean showSaveButton) {
        this.showSaveButton = showSaveButton;
        return this;
    }

    public b_2 c0(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
        return this;
    }

    public b_2 L(d_2 saveListener) {
        this.saveListener = saveListener;
        return this;
    }

    /** Shows the image full screen with the save and close buttons. */
    public void k0() {
        final Activity activity = this.activity;
        final int index = this.index;
        final d_2 listener = this.saveListener;
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);

        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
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
            // a() says whether the app saves by itself; the stand-in has no saving of its own.
            save.setOnClickListener(v -> {
                if (listener != null) {
                    listener.b(activity, v, index);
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
