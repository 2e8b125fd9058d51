/*
 * Fills the four-column life-index grid with cells showing an icon, a title and a content line.
 * Each cell's width is fixed when its holder is built, and each bind sets the icon and text and
 * shows or hides two divider lines by position, so the cells draw grid lines only between columns
 * and along the first row.
 */
package com.android.zeyizhuanka.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.bean.WeatherLifeModel;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.ScreenUtils;
import com.android.zeyizhuanka.util.StringUtils;

/**
 * 天气-生活指数列表
 */
public class LifeIndexAdapter extends BaseListAdapter<WeatherLifeModel> {
    /**
     * Used for inflation, screen and dp measurements and loading icons.
     */
    private Context context;

    public LifeIndexAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent gives the root layout params, which initItemViews resizes.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_weather_life, parent, false);
        return new LifeItemHolder(itemView);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, WeatherLifeModel itemData) {
        if (holder instanceof LifeItemHolder) {
            bindLifeItem((LifeItemHolder) holder, itemData, position);
        }
    }

    private class LifeItemHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView contentView;
        private View dividerLine;
        private View horizontalLine;

        public LifeItemHolder(View itemView) {
            super(itemView);
            initItemViews(this, itemView);
        }
    }

    /**
     * Cell width is a quarter of the screen minus 30dp. With a 1080px screen at 3x density, 30dp
     * is 90px, so each cell is (1080 - 90) / 4 = 247px.
     */
    private void initItemViews(LifeItemHolder holder, View itemView) {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = (screenWidth - AppUtils.dpToPx(context, 30.0F)) / 4;

        holder.iconView = itemView.findViewById(R.id.iv_life);
        holder.titleView = itemView.findViewById(R.id.tv_life_title);
        holder.contentView = itemView.findViewById(R.id.tv_life_content);
        holder.dividerLine = itemView.findViewById(R.id.v_divider_line);
        holder.horizontalLine = itemView.findViewById(R.id.v_hor_line);
    }

    /**
     * The vertical divider is hidden on positions 3, 7, 11 and so on, the last column, and the
     * horizontal line shows only on positions 0 to 3, the first row.
     */
    private void bindLifeItem(LifeItemHolder holder, WeatherLifeModel data, int position) {
        if ((position + 1) % 4 == 0) {
            holder.dividerLine.setVisibility(View.GONE);
        } else {
            holder.dividerLine.setVisibility(View.VISIBLE);
        }
        if (position > 3) {
            holder.horizontalLine.setVisibility(View.GONE);
        } else {
            holder.horizontalLine.setVisibility(View.VISIBLE);
        }
        AppUtils.setWeatherIcon(context, holder.iconView, data.getImgCode(), "", 2);
        setTextOrHide(holder.titleView, data.getTitle());
        setTextOrHide(holder.contentView, data.getName());
    }

    /**
     * Null or blank text hides the view, and other text shows it again, which matters when a
     * recycled cell held an empty field before.
     */
    private void setTextOrHide(TextView targetView, String text) {
        if (StringUtils.isNullOrBlank(text)) {
            targetView.setVisibility(View.GONE);
        } else {
            targetView.setVisibility(View.VISIBLE);
            targetView.setText(text);
        }
    }
}
