// Stand-in for XPopup's com.lxj.xpopup.util.XPopupUtils (only the width helper the app calls).
package com.lxj.xpopup.util;

import android.content.Context;

public class XPopupUtils {
    private XPopupUtils() {
    }

    public static int getAppWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
