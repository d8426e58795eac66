// Stand-in for Kongzue DialogV3's com.kongzue.dialog.util.BaseDialog: holds the shown android.app.Dialog.
package com.kongzue.dialog.util;

import android.app.Dialog;

public abstract class BaseDialog {
    protected Dialog dialog;

    public void doDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
