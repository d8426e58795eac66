/*
 * Binds SplashActivity's four view fields to views found by id and type under a root view, and
 * sets them back to null on unbind.
 */
package com.zalderio.android.aaui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalderio.android.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // The one-argument form searches the activity's decor view, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // unbind works only once: target is cleared on the first call, so a second call throws instead
    // of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_noNetwork = null;
    target.tv_customer = null;
    target.btn_setup = null;
    target.mSplashContainer = null;
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Each lookup must find a view of the stated class, or binding fails with an error naming the
    // quoted field.
    target.ll_noNetwork = Utils.findRequiredViewAsType(source, R.id.ll_noNetwork, "field 'll_noNetwork'", LinearLayout.class);
    target.tv_customer = Utils.findRequiredViewAsType(source, R.id.tv_customer, "field 'tv_customer'", TextView.class);
    target.btn_setup = Utils.findRequiredViewAsType(source, R.id.btn_setup, "field 'btn_setup'", Button.class);
    target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
  }
}
