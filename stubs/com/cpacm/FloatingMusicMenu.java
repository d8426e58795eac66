// Stand-in for FloatingMusicMenu's com.cpacm.FloatingMusicMenu: a round cover (with a progress ring) that
// toggles the menu's buttons (the layout's children) between shown and hidden; playing state, expanded
// state and progress are kept in fields (the cover does not spin).
package com.cpacm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class FloatingMusicMenu extends LinearLayout {
    private final ImageView cover;
    private boolean expanded;
    private boolean rotating;
    private int progress;

    public FloatingMusicMenu(Context context) {
        this(context, null);
    }

    public FloatingMusicMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The ring's colour and width and the 48 dp cover size are fixed, because attrs goes only
        // to LinearLayout and no menu attribute is read; the library takes these from its own XML
        // attributes.
        final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
        ring.setStyle(Paint.Style.STROKE);
        ring.setColor(Color.WHITE);
        ring.setStrokeWidth(dp(3));
        cover = new ImageView(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                float inset = ring.getStrokeWidth() / 2;
                RectF oval = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
                canvas.drawArc(oval, -90, 360f * progress / 100, false, ring);
            }
        };
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.DKGRAY);
        cover.setBackground(bg);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cover.setClipToOutline(true);
        cover.setOnClickListener(v -> {
            if (expanded) {
                collapse();
            } else {
                expand();
            }
        });
        addView(cover, new LayoutParams(dp(48), dp(48)));
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != cover) {
            child.setVisibility(expanded ? VISIBLE : GONE);
        }
    }

    private void expand() {
        setButtonsShown(true);
    }

    public void collapse() {
        setButtonsShown(false);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void start() {
        rotating = true;
    }

    public void stop() {
        rotating = false;
    }

    public void setProgress(int percent) {
        progress = Math.max(0, Math.min(100, percent));
        cover.invalidate();
    }

    public void setMusicCover(Bitmap bitmap) {
        cover.setImageBitmap(bitmap);
    }

    public void setMusicCover(Drawable drawable) {
        cover.setImageDrawable(drawable);
    }

    /**
     * Buttons switch between VISIBLE and GONE at once, without the library's expand and collapse
     * animation.
     */
    private void setButtonsShown(boolean shown) {
        expanded = shown;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != cover) {
                child.setVisibility(shown ? VISIBLE : GONE);
            }
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
