/*
 * Binds the splash activity's container view: the constructor finds the required splash_container
 * under the source view, or under the window's decor view in the one-argument form, and stores it
 * in mSplashContainer; unbind clears that field.
 */
package com.zalderio.android.toutiao.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalderio.android.R;

public class ADSplashActivity_ViewBinding implements Unbinder {
  private ADSplashActivity target;

  @UiThread
  public ADSplashActivity_ViewBinding(ADSplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ADSplashActivity_ViewBinding(ADSplashActivity target, View source) {
    this.target = target;

    target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ADSplashActivity target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSplashContainer = null;
  }
}
