/*
 * Binds WebActivity's toolbar and web view by id when constructed, failing if either is missing,
 * and nulls both on unbind; a second unbind throws.
 */
package com.zalderio.android.aaui.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.zalderio.android.R;

import butterknife.internal.Utils;

public class WebActivity_ViewBinding implements Unbinder {
    private WebActivity activity;

    @UiThread
    public WebActivity_ViewBinding(WebActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public WebActivity_ViewBinding(WebActivity activity, View source) {
        this.activity = activity;
        activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The field wb1 takes the view whose id is web.
        activity.wb1 = Utils.findRequiredViewAsType(source, R.id.web, "field 'wb1'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebActivity activity = this.activity;
        // A null activity means the bindings were already cleared.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        activity.toolbar = null;
        activity.wb1 = null;
    }
}
