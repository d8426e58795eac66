/*
 * Shows VIP feature rows from item_vip_img2, each with an icon resource, a title and a content
 * text copied directly from its VipTag.
 */
package com.zalderio.android.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalderio.android.R;
import com.zalderio.android.entity.VipTag;

import java.util.ArrayList;

public class VipRvImg2Adapter extends BaseQuickAdapter<VipTag, BaseViewHolder> {

    public VipRvImg2Adapter(@Nullable ArrayList<VipTag> datas) {
        super(R.layout.item_vip_img2, datas);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, VipTag tag) {
        holder.setImageResource(R.id.iv_icon, tag.getImg());
        holder.setText(R.id.tv_title, tag.getName());
        holder.setText(R.id.tv_content, tag.getContent());
    }
}
