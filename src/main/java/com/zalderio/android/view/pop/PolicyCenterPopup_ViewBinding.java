/*
 * Generated ButterKnife binder for the policy popup: the constructor looks up the content, agree
 * and disagree text views, and unbind clears them again.
 */
package com.zalderio.android.view.pop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zalderio.android.R;

import butterknife.internal.Utils;

public class PolicyCenterPopup_ViewBinding implements Unbinder {
  private PolicyCenterPopup target;

  @UiThread
  public PolicyCenterPopup_ViewBinding(PolicyCenterPopup target) {
    // Searches the popup's own view tree.
    this(target, target);
  }

  @UiThread
  public PolicyCenterPopup_ViewBinding(PolicyCenterPopup target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or not a TextView, naming the field in the message.
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_agree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tv_agree'", TextView.class);
    target.tv_disagree = Utils.findRequiredViewAsType(source, R.id.tv_disagree, "field 'tv_disagree'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PolicyCenterPopup target = this.target;
    // Calling unbind twice throws because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the popup's references to its views.
    target.tv_content = null;
    target.tv_agree = null;
    target.tv_disagree = null;
  }
}
