/*
 * Connects ResultActivity's seven view fields (player, toolbar, banner and four buttons) to views
 * found by id, and nulls them again on unbind. The one-argument constructor searches the
 * activity's window decor view, and the other accepts any root view. unbind clears its target
 * first, so it works once and a second call throws.
 */
package com.zalderio.android.aaui.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.zalderio.android.R;
import com.zalderio.android.view.SyCoverVideo;
import com.youth.banner.Banner;

import butterknife.internal.Utils;

public class ResultActivity_ViewBinding implements Unbinder {
  private ResultActivity target;

  @UiThread
  public ResultActivity_ViewBinding(ResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultActivity_ViewBinding(ResultActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails here, and the string
    // names the field in that failure.
    target.scv_player = Utils.findRequiredViewAsType(source, R.id.scv_player, "field 'scv_player'", SyCoverVideo.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.set_wallpaper = Utils.findRequiredViewAsType(source, R.id.set_wallpaper, "field 'set_wallpaper'", Button.class);
    target.extract = Utils.findRequiredViewAsType(source, R.id.extract, "field 'extract'", Button.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", Button.class);
    target.save_images = Utils.findRequiredViewAsType(source, R.id.save_images, "field 'save_images'", Button.class);
  }

  /**
   * A second call throws IllegalStateException; afterwards all seven fields are null, so the
   * activity must not use them.
   */
  @Override
  @CallSuper
  public void unbind() {
    ResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scv_player = null;
    target.toolbar = null;
    target.banner = null;
    target.set_wallpaper = null;
    target.extract = null;
    target.save = null;
    target.save_images = null;
  }
}
