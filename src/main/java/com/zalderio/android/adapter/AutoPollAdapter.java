/*
 * Shows a list of ratings as rows inflated from item_vip_comment. Each row gets an avatar loaded
 * by Glide, a nickname and a review text. The list reference is kept, not copied, so changes to it
 * appear once the adapter is notified.
 */
package com.zalderio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalderio.android.R;
import com.zalderio.android.rxhttp.entity.Rating_list;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class AutoPollAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context context;
    private final List<Rating_list> ratings;


    public AutoPollAdapter(Context context, List<Rating_list> ratings) {
        this.context = context;
        this.ratings = ratings;
    }

    @Override
    public int getItemCount() {
        return ratings.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        // getItemCount already reports the list size, so this return only matters if a bind
        // arrives for an empty list.
        if (ratings.size() == 0) {
            return;
        }
        Rating_list item = ratings.get(i);
        RadiusImageView iv_icon = baseViewHolder.getView(R.id.iv_icon);
        // A failure while starting the avatar load is printed and swallowed, so the title and
        // review below are still set.
        try {
            Glide.with(context).load(item.getAvatar()).into(iv_icon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        baseViewHolder.setText(R.id.tv_title, item.getNickname());
        baseViewHolder.setText(R.id.tv_content, item.getReview());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vip_comment, viewGroup, false);
        return new BaseViewHolder(view);
    }
}
