/*
 * Finds each view the activity marks with @BindView inside a root view and stores it in the
 * matching field; unbind later clears those fields. The one-argument constructor uses the activity
 * window's decor view as the root. ButterKnife's findRequiredViewAsType throws if an id is missing
 * or the view has the wrong type, so a layout change that drops one of these ids fails at bind
 * time.
 */
package com.zalderio.android.aaui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalderio.android.R;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class OnlineHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can null the same activity's fields; it becomes null after the first
   * unbind.
   */
  private OnlineHistoryActivity target;

  @UiThread
  public OnlineHistoryActivity_ViewBinding(OnlineHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnlineHistoryActivity_ViewBinding(OnlineHistoryActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.rv_history = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rv_history'", RecyclerView.class);
    target.rl_edit = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rl_edit'", RelativeLayout.class);
    target.btn_delete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btn_delete'", Button.class);
    target.btn_select_all = Utils.findRequiredViewAsType(source, R.id.btn_select_all, "field 'btn_select_all'", Button.class);
    target.tvCheckItemCount = Utils.findRequiredViewAsType(source, R.id.tvCheckItemCount, "field 'tvCheckItemCount'", TextView.class);
    // The resource id and the field name differ here (nohistory binds to ll_nohistory); the quoted
    // string only appears in the error message.
    target.ll_nohistory = Utils.findRequiredViewAsType(source, R.id.nohistory, "field 'll_nohistory'", LinearLayout.class);
    target.tv_nomusic = Utils.findRequiredViewAsType(source, R.id.nomusic_text, "field 'tv_nomusic'", TextView.class);
    target.cb_all = Utils.findRequiredViewAsType(source, R.id.cb_all, "field 'cb_all'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineHistoryActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mRefreshLayout = null;
    target.rv_history = null;
    target.rl_edit = null;
    target.btn_delete = null;
    target.btn_select_all = null;
    target.tvCheckItemCount = null;
    target.ll_nohistory = null;
    target.tv_nomusic = null;
    target.cb_all = null;
  }
}
