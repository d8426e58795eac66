/*
 * Generated ButterKnife binder that looks up the popup's image view and clears it on unbind.
 */
package com.zalderio.android.view.pop;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zalderio.android.R;

import butterknife.internal.Utils;

public class ImageCutPopup_ViewBinding implements Unbinder {
  private ImageCutPopup target;

  @UiThread
  public ImageCutPopup_ViewBinding(ImageCutPopup target) {
    // Uses the popup itself as the view tree to search.
    this(target, target);
  }

  @UiThread
  public ImageCutPopup_ViewBinding(ImageCutPopup target, View source) {
    this.target = target;

    // Throws if the layout has no iv_image view or it is not an ImageView; the quoted name appears
    // in that error.
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageCutPopup target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_image = null;
  }
}
