/*
 * Lists history entries from item_online_history in a list with an edit mode, where each row
 * carries a checkbox for selection. getSelectedIds joins the ids of the selected entries into one
 * string. convert fills each row with the content, the creation time, a status label and an icon.
 */
package com.zalderio.android.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalderio.android.R;
import com.zalderio.android.entity.History;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import top.i97.pelvevan.adapter.BaseQuickEditModeAdapter;

public class OnlineRvHistoryAdapter extends BaseQuickEditModeAdapter<History, BaseViewHolder> {

    public OnlineRvHistoryAdapter(@Nullable ArrayList<History> datas) {
        super(R.layout.item_online_history, datas);
    }

    /**
     * Treats a null list and a zero-size list the same way.
     */
    private static boolean isEmpty(final List list) {
        return null == list || 0 == list.size();
    }

    @Nullable
    @Override
    public CheckBox getCheckBox(@NonNull BaseViewHolder baseViewHolder) {
        return baseViewHolder.getView(R.id.checkBox);
    }

    @Override
    public String getSelectedIds() {
        final List<History> selectedItemList = getSelectedItems();
        if (isEmpty(selectedItemList)) {
            // With nothing selected the result is null, not an empty string.
            return null;
        }
        final StringBuilder selectIds = new StringBuilder();
        for (History item : selectedItemList) {
            if (item instanceof History) {
                // Every id is followed by a comma, including the last: selected ids 3 and 7 give
                // "3,7,".
                selectIds.append(item.getId()).append(",");
            }
        }
        return selectIds.toString();
    }

    @Nullable
    @Override
    public View getContentView(@NonNull BaseViewHolder baseViewHolder) {
        return baseViewHolder.getView(R.id.checkBox);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, @NonNull History item) {
        holder.setText(R.id.title, item.getContent());
        // The trailing spaces are added after the creation time text.
        holder.setText(R.id.detail, item.getCreated_at() + "   ");
        // Status "1" shows an empty label in green. Any other value, including null, shows 失效 in
        // red.
        if ("1".equals(item.getStatus())) {
            holder.setText(R.id.status, "");
            holder.setTextColor(R.id.status, Color.rgb(0, 255, 157));
        } else {
            holder.setText(R.id.status, "失效");
            holder.setTextColor(R.id.status, Color.RED);
        }
        Glide.with(getContext()).load(item.getIcon()).into((ImageView) holder.getView(R.id.play_pause));
    }
}
