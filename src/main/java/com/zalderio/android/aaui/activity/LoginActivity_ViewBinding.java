/*
 * Fills LoginActivity's five view fields from a layout and nulls them again on unbind. The
 * single-argument constructor searches the activity window's decor view. Each lookup is required
 * and typed, so a missing or mismatched view fails and names the field. unbind may run only once
 * and throws if called again.
 */
package com.zalderio.android.aaui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalderio.android.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the decor view, so the content view must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_tel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tv_tel'", TextView.class);
    target.btn_tel_login = Utils.findRequiredViewAsType(source, R.id.btn_tel_login, "field 'btn_tel_login'", Button.class);
    target.tv_else_tel = Utils.findRequiredViewAsType(source, R.id.tv_else_tel, "field 'tv_else_tel'", TextView.class);
    target.btn_wx_login = Utils.findRequiredViewAsType(source, R.id.btn_wx_login, "field 'btn_wx_login'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored activity is nulled first, so a repeat call fails the check above.
    this.target = null;

    target.toolbar = null;
    target.tv_tel = null;
    target.btn_tel_login = null;
    target.tv_else_tel = null;
    target.btn_wx_login = null;
  }
}
