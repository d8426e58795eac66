/*
 * Connects the six view fields of ProfileEditorActivity to views found by id, and disconnects them
 * again. The one-argument constructor searches the activity's window decor view, and the other
 * accepts any root view. unbind clears its target before nulling the fields, so it works once and
 * a second call throws.
 */
package com.zalderio.android.aaui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zalderio.android.R;

import butterknife.internal.Utils;

public class ProfileEditorActivity_ViewBinding implements Unbinder {
  private ProfileEditorActivity target;

  /**
   * Uses the whole window as the search root, so it must run after the activity's content view is
   * set.
   */
  @UiThread
  public ProfileEditorActivity_ViewBinding(ProfileEditorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileEditorActivity_ViewBinding(ProfileEditorActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type fails here, and the string
    // names the field in that failure.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_profile, "field 'mFrameLayout'", FrameLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.rv_info = Utils.findRequiredViewAsType(source, R.id.rv_info, "field 'rv_info'", RecyclerView.class);
    target.btn_logout = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'btn_logout'", Button.class);
    target.btn_delete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btn_delete'", Button.class);
  }

  /**
   * A second call throws IllegalStateException; afterwards the activity's view fields are null, so
   * nothing may touch them.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProfileEditorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mFrameLayout = null;
    target.iv_avatar = null;
    target.rv_info = null;
    target.btn_logout = null;
    target.btn_delete = null;
  }
}
