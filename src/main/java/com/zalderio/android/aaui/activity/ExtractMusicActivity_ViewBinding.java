/*
 * Connects ExtractMusicActivity's nine view fields to the views of a layout, and clears them
 * again. Each lookup is required and typed, so a missing or wrongly typed view fails at bind time
 * and names the field in its message. unbind nulls every field and may run only once.
 */
package com.zalderio.android.aaui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.zalderio.android.R;

public class ExtractMusicActivity_ViewBinding implements Unbinder {
  private ExtractMusicActivity target;

  @UiThread
  public ExtractMusicActivity_ViewBinding(ExtractMusicActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExtractMusicActivity_ViewBinding(ExtractMusicActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lav_result = Utils.findRequiredViewAsType(source, R.id.lav_result, "field 'lav_result'", LottieAnimationView.class);
    target.tv_result = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tv_result'", TextView.class);
    target.cl_result = Utils.findRequiredViewAsType(source, R.id.cl_result, "field 'cl_result'", ConstraintLayout.class);
    target.btn_audition = Utils.findRequiredViewAsType(source, R.id.btn_audition, "field 'btn_audition'", Button.class);
    target.btn_share = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btn_share'", Button.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
    target.tv_duration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tv_duration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExtractMusicActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference to the activity is dropped before the fields are cleared, which leaves the
    // binding holding nothing.
    this.target = null;

    target.toolbar = null;
    target.lav_result = null;
    target.tv_result = null;
    target.cl_result = null;
    target.btn_audition = null;
    target.btn_share = null;
    target.seekBar = null;
    target.tv_progress = null;
    target.tv_duration = null;
  }
}
