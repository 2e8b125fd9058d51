/*
 * Shows a row of time slots from HuangLiTimeModel. Each cell holds its time name, a fortune word
 * coloured by its value, and a marker for the current slot. Cell width is computed as each holder
 * is created by splitting the screen width among all items, with a 27 dp minimum.
 */
package com.android.zeyizhuanka.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.bean.HuangLiTimeModel;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.ScreenUtils;

public class HuangLiTimeAdapter extends BaseListAdapter<HuangLiTimeModel> {

    private Context context;

    public HuangLiTimeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_huangli_time, parent, false);
        return new HuangLiTimeViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, HuangLiTimeModel item) {
        // The cast has no type check; header and footer holders never reach it because the base
        // class returns before binding them.
        bindData(((HuangLiTimeViewHolder) holder), item);
    }

    private class HuangLiTimeViewHolder extends RecyclerView.ViewHolder {

        private ImageView currentView;
        private TextView timeView;
        private TextView fortuneView;

        public HuangLiTimeViewHolder(@NonNull View itemView) {
            super(itemView);
            bindViews(this, itemView);

        }
    }

    private void bindViews(HuangLiTimeViewHolder holder, View itemView) {
        holder.currentView = (ImageView) itemView.findViewById(R.id.iv_current);
        holder.timeView = (TextView) itemView.findViewById(R.id.tv_time);
        holder.fortuneView = (TextView) itemView.findViewById(R.id.tv_xiongji);
        // These layout params are present because createItemViewHolder inflates the row against
        // its parent.
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // Screen width minus 30 dp is divided by getItemCount, with 27 dp as the floor. For
        // example, at 1080 px and density 3, 12 items give (1080 - 90) / 12 = 82 px; 40 items give
        // 24 px, so 81 px is used. The count is read when the holder is created, so holders keep
        // the width from that moment.
        if (AppUtils.dpToPx(context, 27) > (ScreenUtils.getScreenWidth(context) - AppUtils.dpToPx(context, 30)) / getItemCount()) {
            lp.width = AppUtils.dpToPx(context, 27);
        } else {
            lp.width = (ScreenUtils.getScreenWidth(context) - AppUtils.dpToPx(context, 30)) / getItemCount();
        }
    }

    private void bindData(HuangLiTimeViewHolder holder, HuangLiTimeModel item) {
        holder.timeView.setText(item.getShiZhu());

        holder.fortuneView.setText(item.getXiongJi());
        // The fortune text gets one colour when it equals the compared literal and dark green for
        // any other value.
        if ("凶".equals(item.getXiongJi())) {
            holder.fortuneView.setTextColor(context.getResources().getColor(R.color.list_bg_color_3));
        } else {
            holder.fortuneView.setTextColor(context.getResources().getColor(R.color.darkgreen));
        }
        // Only the string "1" marks the current slot. INVISIBLE keeps the marker's space, so cell
        // content does not shift between slots.
        if ("1".equals(item.getIsCurrent())) {
            holder.currentView.setVisibility(View.VISIBLE);
        } else {
            holder.currentView.setVisibility(View.INVISIBLE);
        }

    }
}
