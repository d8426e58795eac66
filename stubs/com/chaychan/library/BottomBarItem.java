// Stand-in for BottomBarLayout's com.chaychan.library.BottomBarItem: one tab (a TextView, so a layout
// can give it text and a drawableTop icon); the selected tab is drawn in a stronger colour.
package com.chaychan.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class BottomBarItem extends TextView {
    private static final int NORMAL_COLOR = Color.parseColor("#999999");
    private static final int SELECTED_COLOR = Color.parseColor("#7B5CF5");

    public BottomBarItem(Context context) {
        this(context, null);
    }

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setStatus(false);
    }

    void setStatus(boolean isSelected) {
        setSelected(isSelected);
        setTextColor(isSelected ? SELECTED_COLOR : NORMAL_COLOR);
    }
}
