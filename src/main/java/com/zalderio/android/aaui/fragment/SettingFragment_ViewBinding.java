/*
 * Connects SettingFragment's eight view fields to the views of an inflated layout, and clears them
 * again. The constructor looks up each id under the given root view with a type check. A missing
 * view or a wrong type fails right there, so the layout must contain all eight ids. unbind sets
 * every field back to null and works only once for each binding.
 */
package com.zalderio.android.aaui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zalderio.android.R;

import butterknife.internal.Utils;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. unbind sets it to null first, so a second call is detected.
   */
  private SettingFragment target;

  @UiThread
  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    target.rv_setup = Utils.findRequiredViewAsType(source, R.id.rv_setup, "field 'rv_setup'", RecyclerView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_vip_name = Utils.findRequiredViewAsType(source, R.id.tv_vip_name, "field 'tv_vip_name'", TextView.class);
    target.tv_vip_status = Utils.findRequiredViewAsType(source, R.id.tv_vip_status, "field 'tv_vip_status'", TextView.class);
    target.btn_vip_update = Utils.findRequiredViewAsType(source, R.id.btn_vip_update, "field 'btn_vip_update'", Button.class);
    target.cl_vip = Utils.findRequiredViewAsType(source, R.id.cl_vip, "field 'cl_vip'", ConstraintLayout.class);
    target.cl_top = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'cl_top'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // A repeated unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_setup = null;
    target.iv_avatar = null;
    target.tv_username = null;
    target.tv_vip_name = null;
    target.tv_vip_status = null;
    target.btn_vip_update = null;
    target.cl_vip = null;
    target.cl_top = null;
  }
}
