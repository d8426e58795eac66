/*
 * Fills profile info rows from item_profile_info, choosing what to show by the row's layout
 * position rather than by any field of the item. Row 0 shows the user's nickname and a divider.
 * Row 1 shows the user's sex as text.
 */
package com.zalderio.android.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalderio.android.R;
import com.zalderio.android.entity.ProfileInfoNode;

import java.util.ArrayList;

public class ProfileRvInfoAdapter extends BaseQuickAdapter<ProfileInfoNode, BaseViewHolder> {

    private Context context;

    public ProfileRvInfoAdapter(@Nullable ArrayList<ProfileInfoNode> datas, Context context) {
        super(R.layout.item_profile_info, datas);
        this.context = context;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ProfileInfoNode tag) {

        // Only the first row shows the divider; the else branch hides it again when a view is
        // reused for another row.
        if (holder.getLayoutPosition() == 0) {
            holder.setVisible(R.id.divider_line, true);
        } else {
            holder.setVisible(R.id.divider_line, false);
        }

        holder.setText(R.id.tv_title, tag.getTitle());
        if (holder.getLayoutPosition() == 0) {
            holder.setText(R.id.tv_content, tag.getUser().getNickname());
        }

        if (holder.getLayoutPosition() == 1) {
            int gender = tag.getUser().getSex();
            // Sex 1 maps to 男, 2 to 女 and 0 to 未知. Any other value leaves tv_content untouched.
            switch (gender) {
                case 1:
                    holder.setText(R.id.tv_content, "男");
                    break;
                case 2:
                    holder.setText(R.id.tv_content, "女");
                    break;
                case 0:
                    holder.setText(R.id.tv_content, "未知");
                    break;
            }
        }
    }
}
