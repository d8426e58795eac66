/*
 * Fills VipActivity's view fields from a layout and later clears them. The constructor looks each
 * view up by id in the given root, or in the window's decor view, and Butter Knife's
 * findRequiredViewAsType fails when a view is missing or of another type. unbind nulls every field
 * and drops the activity reference, so a second call throws.
 */
package com.zalderio.android.aaui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zalderio.android.R;
import com.zalderio.android.view.AutoScrollRecyclerView;
import com.xuexiang.xui.widget.textview.marqueen.MarqueeView;

import butterknife.internal.Utils;

public class VipActivity_ViewBinding implements Unbinder {
    private VipActivity activity;

    @UiThread
    public VipActivity_ViewBinding(VipActivity activity) {
        // Uses the whole window as the search root, so the activity's content view must already be
        // set.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public VipActivity_ViewBinding(VipActivity activity, View source) {
        // Kept only so that unbind can clear the same activity's fields later.
        this.activity = activity;
        // The text in each call names the field in the error raised when a lookup fails.
        activity.iv_return = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'iv_return'", ImageView.class);
        activity.marqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'marqueeView'", MarqueeView.class);
        activity.rv_img = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rv_img'", RecyclerView.class);
        activity.rv_vip_price = Utils.findRequiredViewAsType(source, R.id.rv_vip_price, "field 'rv_vip_price'", RecyclerView.class);
        activity.tv_agreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
        activity.ll_comment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'll_comment'", LinearLayout.class);
        activity.ll_open = Utils.findRequiredViewAsType(source, R.id.ll_open, "field 'll_open'", LinearLayout.class);
        activity.rv_vip_comment = Utils.findRequiredViewAsType(source, R.id.rv_vip_comment, "field 'rv_vip_comment'", AutoScrollRecyclerView.class);
        activity.rg_select = Utils.findRequiredViewAsType(source, R.id.rg_select, "field 'rg_select'", RadioGroup.class);
        activity.rb_wx = Utils.findRequiredViewAsType(source, R.id.rb_wx, "field 'rb_wx'", RadioButton.class);
        activity.rb_zfb = Utils.findRequiredViewAsType(source, R.id.rb_zfb, "field 'rb_zfb'", RadioButton.class);
        activity.ll_wx = Utils.findRequiredViewAsType(source, R.id.ll_wx, "field 'll_wx'", LinearLayout.class);
        activity.ll_zfb = Utils.findRequiredViewAsType(source, R.id.ll_zfb, "field 'll_zfb'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipActivity activity = this.activity;
        // A null reference means unbind has already run; the call fails loudly instead of doing
        // nothing.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so the binding no longer holds the activity.
        this.activity = null;
        activity.iv_return = null;
        activity.marqueeView = null;
        activity.rv_img = null;
        activity.rv_vip_price = null;
        activity.tv_agreement = null;
        activity.ll_comment = null;
        activity.ll_open = null;
        activity.rv_vip_comment = null;
        activity.rg_select = null;
        activity.rb_wx = null;
        activity.rb_zfb = null;
        activity.ll_wx = null;
        activity.ll_zfb = null;
    }
}
