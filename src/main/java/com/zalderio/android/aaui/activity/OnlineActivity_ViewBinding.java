/*
 * Fills OnlineActivity's toolbar, input and two button fields by id from a root view, and clears
 * them on unbind.
 */
package com.zalderio.android.aaui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.zalderio.android.R;

import butterknife.internal.Utils;

public class OnlineActivity_ViewBinding implements Unbinder {
    private OnlineActivity target;

    @UiThread
    public OnlineActivity_ViewBinding(OnlineActivity target) {
        // With no root given, the window's decor view is searched. Utils.findRequiredViewAsType
        // throws if a view is missing or has another type, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OnlineActivity_ViewBinding(OnlineActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
        target.download = Utils.findRequiredViewAsType(source, R.id.download, "field 'download'", Button.class);
        target.history = Utils.findRequiredViewAsType(source, R.id.history, "field 'history'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OnlineActivity target = this.target;
        // Unbinding twice throws. The target reference is dropped first, and then each of the four
        // fields is set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.editText = null;
        target.download = null;
        target.history = null;
    }
}
