/*
 * Scrolls a RecyclerView by a fixed step on a Runnable that reposts itself. startScroll stores
 * speed and direction, sets running and posts the task. The task scrolls and reposts every
 * FRAME_MS until running is false and its queued copy is removed, which happens on detach. With
 * looping on, a list that can no longer move jumps back to position 0. Touch handling is gated by
 * canTouch.
 */
package com.zalderio.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that scrolls itself a few pixels every frame; with looping on it starts over from
 * the first item at the end, and touches can be switched off.
 */
public class AutoScrollRecyclerView extends RecyclerView {
    private static final long FRAME_MS = 16;
    private int speed;
    private boolean reverse;
    private boolean loopEnabled;
    private boolean canTouch = true;
    private boolean running;

    /**
     * Checks running first, so a copy that is already queued when scrolling stops does nothing and
     * does not repost.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            int dx = reverse ? -speed : speed;
            // The same dx is tested on both axes, so one class serves horizontal and vertical
            // layouts. For example, speed 3 with reverse gives dx -3, which moves toward the
            // start.
            boolean canMove = canScrollHorizontally(dx) || canScrollVertically(dx);
            if (canMove) {
                scrollBy(dx, dx);
            } else if (loopEnabled) {
                scrollToPosition(0);
            }
            postDelayed(this, FRAME_MS);
        }
    };

    public AutoScrollRecyclerView(@NonNull Context context) {
        super(context);
    }

    public AutoScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void startScroll(int speed, boolean reverse) {
        this.speed = speed;
        this.reverse = reverse;
        running = true;
        // Any queued copy is dropped first so only one loop runs; calling startScroll twice would
        // otherwise scroll twice per frame.
        removeCallbacks(scrollTask);
        post(scrollTask);
    }

    private void stopAutoScroll() {
        running = false;
        removeCallbacks(scrollTask);
    }

    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning false without calling super means the list neither intercepts nor drags while
        // touches are off.
        return canTouch && super.onInterceptTouchEvent(e);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return canTouch && super.onTouchEvent(e);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }
}
