/*
 * Settings rows with a title and icon taken from each Tag, plus extra widgets chosen by the row's
 * item index. Row 4 reads the cache size through CacheUtil. Row 6 reads the version name and the
 * upgrade flag. Row 10 reads the unmute flag into a switch and writes it back through
 * onMusicSwitchChanged, showing a toast on every change.
 */
package com.zalderio.android.adapter;

import android.content.Context;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalderio.android.R;
import com.zalderio.android.entity.Tag;
import com.xuexiang.xui.widget.button.switchbutton.SwitchButton;

import app.model.AppConfig;
import app.util.CacheUtil;
import app.util.DeviceUtil;
import app.util.ToastUtils;
import app.util.UnmuteFlag;

import java.util.ArrayList;

public class ProfileRvSetUpAdapter extends BaseQuickAdapter<Tag, BaseViewHolder> {

    private Context context;

    public ProfileRvSetUpAdapter(@Nullable ArrayList<Tag> datas, Context context) {
        super(R.layout.item_profile_setup, datas);
        this.context = context;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, Tag tag) {
        holder.setText(R.id.tv_title, tag.getName());
        holder.setImageResource(R.id.iv_icon, tag.getImg());
        // Rows are keyed by getItemIndex: 4 shows the cache size, 6 shows the version and an
        // upgrade dot, 10 shows the music switch. A recycled view may come from another row, so
        // all of them are hidden first.
        holder.setGone(R.id.tv_cache, true);
        holder.setGone(R.id.divider_line, true);
        holder.setGone(R.id.v_red, true);
        holder.setGone(R.id.switch_musicOn, true);
        if (tag.getItemIndex() == 4) {
            // The cache size is computed again each time this row is bound, so a rebind shows the
            // current value.
            holder.setText(R.id.tv_cache, CacheUtil.getCacheSize(context));
            holder.setVisible(R.id.tv_cache, true);
            holder.setVisible(R.id.divider_line, true);
        }
        if (tag.getItemIndex() == 6) {
            holder.setText(R.id.tv_cache, "V " + DeviceUtil.getVersionName(context));
            holder.setVisible(R.id.tv_cache, true);
            // The red dot follows AppConfig.needUpgrade at bind time; a later change appears only
            // after the row is bound again.
            holder.setVisible(R.id.v_red, AppConfig.needUpgrade);
        }

        if (tag.getItemIndex() == 10) {
            SwitchButton switchButton = holder.getView(R.id.switch_musicOn);
            boolean isUnmuted = UnmuteFlag.isUnmuted(context);
            // The switch state comes from the stored flag on every bind, so it matches what was
            // last saved.
            switchButton.setChecked(isUnmuted);
            // The listener is replaced on each bind, so only the current one writes the flag.
            switchButton.setOnCheckedChangeListener((button, isChecked) -> {
                onMusicSwitchChanged(button, isChecked);
            });
            holder.setVisible(R.id.switch_musicOn, true);
        }
    }

    /**
     * Both branches write the flag, so the stored value always matches the switch's new state.
     * Only the toast text differs.
     */
    private void onMusicSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            UnmuteFlag.setUnmuted(context,true);
            ToastUtils.show(context, "视频壁纸音乐已开启");
        } else {
            UnmuteFlag.setUnmuted(context,false);
            ToastUtils.show(context, "视频壁纸音乐已静音");
        }
    }
}
