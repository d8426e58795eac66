// Stand-in for XPopup's com.lxj.xpopup.core.PositionPopupView: content placed at the window's top-left.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class PositionPopupView extends BasePopupView {
    public PositionPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getPopupGravity() {
        // There are no offsets here; XPopup places this popup by the builder's offsetX and
        // offsetY.
        return Gravity.TOP | Gravity.START;
    }
}
