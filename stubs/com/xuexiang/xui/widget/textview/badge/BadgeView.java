// Stand-in for XUI's com.xuexiang.xui.widget.textview.badge.BadgeView: a small text badge placed over
// the top-right corner of the target view.
package com.xuexiang.xui.widget.textview.badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public class BadgeView extends TextView {
    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setPadding(dp(5), dp(1), dp(5), dp(1));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#FF4B4B"));
        bg.setCornerRadius(dp(8));
        setBackground(bg);
        // Above buttons, which have their own elevation; no shadow.
        setElevation(dp(10));
        setOutlineProvider(null);
        setVisibility(GONE);
    }

    public BadgeView bindTarget(View target) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        int id = target.getId();
        if (parent instanceof ConstraintLayout && id != NO_ID) {
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(WRAP, WRAP);
            lp.topToTop = id;
            lp.endToEnd = id;
            parent.addView(this, lp);
        } else if (parent instanceof RelativeLayout && id != NO_ID) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(WRAP, WRAP);
            lp.addRule(RelativeLayout.ALIGN_TOP, id);
            lp.addRule(RelativeLayout.ALIGN_END, id);
            parent.addView(this, lp);
        } else {
            // Put the target and the badge in a FrameLayout that takes the target's place.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetLp = target.getLayoutParams();
            parent.removeViewAt(index);
            FrameLayout box = new FrameLayout(getContext());
            box.addView(target, new FrameLayout.LayoutParams(targetLp.width == WRAP ? WRAP : MATCH,
                    targetLp.height == WRAP ? WRAP : MATCH));
            box.addView(this, new FrameLayout.LayoutParams(WRAP, WRAP, Gravity.TOP | Gravity.END));
            parent.addView(box, index, targetLp);
        }
        return this;
    }

    public BadgeView setBadgeText(String text) {
        setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        return this;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
