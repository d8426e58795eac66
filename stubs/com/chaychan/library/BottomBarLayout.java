// Stand-in for BottomBarLayout's com.chaychan.library.BottomBarLayout: a row of BottomBarItem tabs; a tap
// selects the tab (and the linked ViewPager page), a page change selects the tab, and every change of
// selection is reported to the listener.
package com.chaychan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class BottomBarLayout extends LinearLayout {
    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition);
    }

    private final List<BottomBarItem> items = new ArrayList<>();
    private int currentItem;
    private ViewPager viewPager;
    private OnItemSelectedListener onItemSelectedListener;

    public BottomBarLayout(Context context) {
        this(context, null);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof BottomBarItem) {
            BottomBarItem item = (BottomBarItem) child;
            final int position = items.size();
            items.add(item);
            item.setStatus(position == currentItem);
            item.setOnClickListener(v -> onItemClick(position));
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    private void onItemClick(int position) {
        if (viewPager != null) {
            // The pager's page change then selects the tab.
            viewPager.setCurrentItem(position, false);
        } else {
            select(position);
        }
    }

    private void select(int position) {
        // Tapping the tab that is already selected reports nothing here, while the library calls
        // the listener again with the same previous and current position.
        if (position == currentItem || position < 0 || position >= items.size()) {
            return;
        }
        int previous = currentItem;
        items.get(previous).setStatus(false);
        items.get(position).setStatus(true);
        currentItem = position;
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(items.get(position), previous, position);
        }
    }
}
