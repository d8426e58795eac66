/*
 * Binds three views of a VideoExtraFragment from a source view tree, and later clears them. The
 * constructor looks up each id and casts it to the field's type, failing if the view is missing.
 * unbind nulls the same three fields and works only once per binding.
 */
package com.zalderio.android.aaui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zalderio.android.R;

import butterknife.internal.Utils;

public class VideoExtraFragment_ViewBinding implements Unbinder {
    private VideoExtraFragment target;

    @UiThread
    public VideoExtraFragment_ViewBinding(VideoExtraFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rv_local_video = Utils.findRequiredViewAsType(source, R.id.rv_local_video, "field 'rv_local_video'", RecyclerView.class);
        target.tv_no_music = Utils.findRequiredViewAsType(source, R.id.tv_no_music, "field 'tv_no_music'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoExtraFragment target = this.target;
        // The target is cleared before the fields, so a second unbind finds null and throws
        // instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rv_local_video = null;
        target.tv_no_music = null;
    }
}
