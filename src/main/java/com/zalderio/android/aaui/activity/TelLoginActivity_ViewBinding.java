/*
 * Fills TelLoginActivity's seven view fields by looking each id up in a source view and casting it
 * to the field's type, then clears them all in unbind. Each lookup passes the field's description
 * so that a missing or wrongly typed view can be reported by name.
 */
package com.zalderio.android.aaui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.zalderio.android.R;

import butterknife.internal.Utils;

public class TelLoginActivity_ViewBinding implements Unbinder {
  private TelLoginActivity target;

  @UiThread
  public TelLoginActivity_ViewBinding(TelLoginActivity target) {
    // With no source given, the lookups search the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TelLoginActivity_ViewBinding(TelLoginActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.et_tel_number = Utils.findRequiredViewAsType(source, R.id.et_tel_number, "field 'et_tel_number'", EditText.class);
    target.et_ver_code = Utils.findRequiredViewAsType(source, R.id.et_ver_code, "field 'et_ver_code'", EditText.class);
    target.tv_ver_code = Utils.findRequiredViewAsType(source, R.id.tv_ver_code, "field 'tv_ver_code'", TextView.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", Button.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    target.tv_agreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TelLoginActivity target = this.target;
    // unbind may run only once, because target is cleared at the start; a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views once the bindings are
    // released.
    target.toolbar = null;
    target.et_tel_number = null;
    target.et_ver_code = null;
    target.tv_ver_code = null;
    target.btn_login = null;
    target.checkBox = null;
    target.tv_agreement = null;
  }
}
