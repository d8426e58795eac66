/*
 * Builds VIP price cards showing the product name, description, a price with a shrunken currency
 * sign, an optional struck-through original price, a hot label, a countdown and selected or normal
 * styling. Countdowns are kept in CdtUtilRegistry under the product's good id. Rebinding a card
 * therefore cancels that product's previous timer before a new one starts. When a countdown ends,
 * the listener from the two-argument constructor is called and the countdown row is hidden.
 */
package com.zalderio.android.adapter;

import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalderio.android.R;
import com.zalderio.android.rxhttp.entity.ProductInfo;

import app.manager.CdtUtilRegistry;
import app.util.CountDownHelper;

import java.util.ArrayList;

public class VipRvPrice2Adapter extends BaseQuickAdapter<ProductInfo, BaseViewHolder> {

    /**
     * Stays null when the one-argument constructor is used, yet onCountDownFinished calls it.
     */
    private CountDownHelper.CountDownFinishListener timeListener;

    public VipRvPrice2Adapter(@Nullable ArrayList<ProductInfo> datas) {
        super(R.layout.item_vip_price2, datas);
    }

    public VipRvPrice2Adapter(@Nullable ArrayList<ProductInfo> datas, CountDownHelper.CountDownFinishListener timeListener) {
        super(R.layout.item_vip_price2, datas);
        this.timeListener = timeListener;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ProductInfo tag) {
        TextView tv_trade_name = holder.getView(R.id.tv_trade_name);
        TextView tv_amount = holder.getView(R.id.tv_amount);
        TextView tv_original_amount = holder.getView(R.id.tv_original_amount);
        TextView tv_desc = holder.getView(R.id.tv_desc);
        TextView tv_count_down = holder.getView(R.id.tv_count_down);
        ImageView iv_bg = holder.getView(R.id.iv_bg);
        String text = "￥" + tag.getAmount();
        SpannableString spannableString = new SpannableString(text);
        // Only the first character, the ￥ sign, is drawn at half size: amount 30 gives "￥30" with
        // the sign at 0.5 scale.
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5F);
        spannableString.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_trade_name.setText(tag.getGood_name());
        tv_desc.setText(tag.getDes());
        tv_amount.setText(spannableString);
        // ll_hot is shown only for a discounted or hot product with a non-empty label. A
        // discounted or hot product with an empty label leaves ll_hot's visibility as it already
        // was.
        if (tag.getIs_discount() || tag.getIs_hot()) {
            if (!TextUtils.isEmpty(tag.getLabel())) {
                holder.setVisible(R.id.ll_hot, true);
                holder.setText(R.id.tv_hot, tag.getLabel());
            }
        } else {
            holder.setVisible(R.id.ll_hot, false);
        }
        if (!TextUtils.isEmpty(tag.getOriginal_amount())) {
            String text2 = "原价:" + tag.getOriginal_amount() + tag.getUnit();
            SpannableString spannableString2 = new SpannableString(text2);
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            // The strike starts at index 3, just after "原价:", so only the amount and unit are
            // crossed out: original 68 with unit 元 gives "原价:68元" with "68元" struck.
            spannableString2.setSpan(strikethroughSpan, 3, spannableString2.length(), 0);
            holder.setVisible(R.id.tv_original_amount, true);
            holder.setText(R.id.tv_original_amount, spannableString2);
        } else {
            holder.setVisible(R.id.tv_original_amount, false);
        }

        int time_left = tag.getTime_left();

        if (time_left > 0) {
            //判断是否有计时器
            CountDownTimer countDownTimer = CdtUtilRegistry.getInstance().get(tag.getGood_id());
            //如果旧计时器还存在,取消掉并从缓存中移除
            if (countDownTimer != null) {
                countDownTimer.cancel();//得到旧计时器,将其取消
                CdtUtilRegistry.getInstance().unregister(tag.getGood_id());
            }
            // time_left is in seconds and is turned into milliseconds, with one tick per second:
            // 90 gives a 90000 ms countdown shown in tv_count_down.
            CountDownHelper cdt = new CountDownHelper(tv_count_down, time_left * 1000, 1000L, () -> {
                onCountDownFinished(holder);
            });
            //放入缓存中,便于下次使用
            CdtUtilRegistry.getInstance().register(tag.getGood_id(), cdt);
            cdt.start();
            holder.setVisible(R.id.ll_count, true);
        } else {
            // With no time left the countdown row is hidden, so a reused view does not show an old
            // timer.
            holder.setVisible(R.id.ll_count, false);
        }

        // Selected cards use the _on background and colors, others use _nor. Both branches set
        // every styled view, so a reused view never keeps the other state.
        if (tag.getIs_selected()) {
            holder.setImageResource(R.id.iv_bg, R.mipmap.vip_price_on);
            tv_trade_name.setTextColor(getContext().getColor(R.color.vip_tv1_on));
            tv_amount.setTextColor(getContext().getColor(R.color.vip_tv2_on));
            tv_original_amount.setTextColor(getContext().getColor(R.color.vip_tv3_on));
            tv_desc.setTextColor(getContext().getColor(R.color.vip_tv3_on));
        } else {
            holder.setImageResource(R.id.iv_bg, R.mipmap.vip_price_nor);
            tv_trade_name.setTextColor(getContext().getColor(R.color.vip_tv1_nor));
            tv_amount.setTextColor(getContext().getColor(R.color.vip_tv2_nor));
            tv_original_amount.setTextColor(getContext().getColor(R.color.vip_tv3_nor));
            tv_desc.setTextColor(getContext().getColor(R.color.vip_tv3_nor));
        }
    }

    private void onCountDownFinished(@NonNull final BaseViewHolder holder) {
        // Needs timeListener to be non-null, so cards with time left need the two-argument
        // constructor.
        timeListener.onFinish();
        holder.setVisible(R.id.ll_count, false);
    }
}
