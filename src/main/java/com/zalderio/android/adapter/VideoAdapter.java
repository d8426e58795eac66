/*
 * Shows local videos from item_video, each with a rounded cover loaded from the video path and a
 * formatted duration. Tapping a row opens SimplePlayerActivity and passes the row's VideoBean as
 * the "video" extra. The context given to the constructor is the one used to start that activity.
 */
package com.zalderio.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalderio.android.R;
import com.zalderio.android.aaui.activity.SimplePlayerActivity;
import com.zalderio.android.entity.VideoBean;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import app.util.NameUtils;

import java.util.ArrayList;

public class VideoAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {
    private Context context;

    public VideoAdapter(Context context, @Nullable ArrayList<VideoBean> datas) {
        super(R.layout.item_video, datas);
        this.context = context;
    }

    private void playVideo(final VideoBean data, View view) {
        // The VideoBean travels as an Intent extra, so it must be Parcelable or Serializable for
        // putExtra to accept it.
        Intent intent = new Intent(context, SimplePlayerActivity.class);
        intent.putExtra("video", data);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so callers are expected to pass an Activity.
        context.startActivity(intent);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, VideoBean item) {
        RadiusImageView iv_cover = holder.getView(R.id.iv_cover);
        // Loads the cover from the video path and shows home_icon while it loads. The numeric
        // argument is the RoundedCorners radius.
        Glide.with(getContext())
                .load(item.getPath())
                .thumbnail(Glide.with(getContext()).load(R.drawable.home_icon))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                .into(iv_cover);
        holder.setText(R.id.tv_duration, NameUtils.formatDuration(item.getDuration()));
        // The click listener is set again on every bind, so a reused row opens the item it
        // currently shows.
        holder.itemView.setOnClickListener((View view) -> {
            playVideo(item, view);
        });
    }
}
