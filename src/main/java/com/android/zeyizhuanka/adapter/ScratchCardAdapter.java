/*
 * Binds BannerModel items into scratch-card cells: a card image whose height is derived from the
 * screen width, and a money area of text, coin image and amount that is shown only when at least
 * one of its parts has content. Each bind also hides the wave and hand views and clears the wave
 * animation, so a recycled cell starts without them; the holder exposes those two views publicly
 * for code outside the binding. The selected index is only stored and read back here.
 */
package com.android.zeyizhuanka.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.BaseActivity;
import com.android.zeyizhuanka.bean.BannerModel;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.ScreenUtils;
import com.android.zeyizhuanka.util.StringUtils;
import com.android.zeyizhuanka.view.ImageNetView;

/**
 * 刮刮卡适配器
 */
public class ScratchCardAdapter extends BaseListAdapter<BannerModel> {

    private BaseActivity activity;
    /**
     * -1 means no card is selected.
     */
    private int selected = -1;

    public ScratchCardAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public class ScratchCardViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout contentLayout;
        ImageNetView cardImage;
        LinearLayout moneyCover;
        TextView moneyText;
        ImageNetView coinImage;
        TextView moneyNum;

        public View waveView;
        public ImageView handView;

        public ScratchCardViewHolder(View itemView) {
            super(itemView);
            bindViews(this, itemView);
        }
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getSelected() {
        return selected;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent, so the root layout_ attributes from XML apply.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_scratch_card, parent, false);
        return new ScratchCardViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, BannerModel data) {
        if (holder instanceof ScratchCardViewHolder) {
            bindModel((ScratchCardViewHolder) holder, data);
        }
    }

    private void bindViews(ScratchCardViewHolder holder, View itemView) {
        holder.contentLayout = itemView.findViewById(R.id.rl_content);
        holder.cardImage = itemView.findViewById(R.id.inv_scratch_card);
        holder.moneyCover = itemView.findViewById(R.id.ll_money_cover);
        holder.moneyText = itemView.findViewById(R.id.tv_money_text);
        holder.coinImage = itemView.findViewById(R.id.inv_coin);
        holder.moneyNum = itemView.findViewById(R.id.tv_money_num);

        holder.waveView = itemView.findViewById(R.id.v_wave);
        holder.handView = itemView.findViewById(R.id.iv_hand);
    }

    private void bindModel(ScratchCardViewHolder holder, BannerModel data) {
        // 加载刮刮卡
        if (!StringUtils.isNullOrBlank(data.getBanner_pic())) {
            // The card height is the screen width less 20dp divided by a ratio: 2 when banner_flag
            // is blank, otherwise banner_flag parsed as a float, so it must be numeric. Example at
            // 3x density: a 1080px screen less 60px gives 1020, so a blank flag gives 510 and a
            // flag of "1.5" gives 680.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.cardImage.getLayoutParams();
            if (StringUtils.isNullOrBlank(data.getBanner_flag())) {
                layoutParams.height =
                        (ScreenUtils.getScreenWidth(activity) - AppUtils.dpToPx(activity, 20f)) / 2;
            } else {
                layoutParams.height =
                        (int) ((ScreenUtils.getScreenWidth(activity) - AppUtils.dpToPx(activity, 20f)) / Float.parseFloat(data.getBanner_flag()));
            }

            holder.cardImage.setVisibility(View.VISIBLE);
            // The layout params object is changed in place before the image is shown and loaded.
            holder.cardImage.setImageNetUrlWithDefaultHold(data.getBanner_pic());
        } else {
            holder.cardImage.setVisibility(View.GONE);
        }

        // 金额文字的匹配
        if (!StringUtils.isNullOrBlank(data.getBanner_title())) {
            holder.moneyText.setVisibility(View.VISIBLE);
            holder.moneyText.setText(data.getBanner_title());
        } else {
            holder.moneyText.setVisibility(View.GONE);
        }

        // 金币的匹配
        if (!StringUtils.isNullOrBlank(data.getBanner_bg())) {
            holder.coinImage.setVisibility(View.VISIBLE);
            holder.coinImage.setImageNetUrlWithDefaultHold(data.getBanner_bg());
        } else {
            holder.coinImage.setVisibility(View.GONE);
        }

        // 金额数字的匹配
        if (!StringUtils.isNullOrBlank(data.getBanner_vicetitle())) {
            holder.moneyNum.setVisibility(View.VISIBLE);
            holder.moneyNum.setText(data.getBanner_vicetitle());
        } else {
            holder.moneyNum.setVisibility(View.GONE);
        }

        // 金额部分遮挡
        if (holder.moneyText.getVisibility() == View.VISIBLE
                || holder.coinImage.getVisibility() == View.VISIBLE
                || holder.moneyNum.getVisibility() == View.VISIBLE) {
            // The cover shows when any of the three money parts was made visible above, so it
            // relies on those steps running first.
            holder.moneyCover.setVisibility(View.VISIBLE);
        } else {
            holder.moneyCover.setVisibility(View.GONE);
        }

        // 波纹隐藏
        holder.waveView.setVisibility(View.GONE);
        // Clearing the animation as well as hiding the wave resets any effect left on a recycled
        // holder.
        holder.waveView.clearAnimation();
        holder.handView.setVisibility(View.GONE);
    }

}
