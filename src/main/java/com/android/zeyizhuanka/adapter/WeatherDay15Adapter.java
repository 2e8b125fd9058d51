/*
 * Binds WeatherDayModel items into day cells showing weekday, date and weather icon. The cell at
 * the selected position gets a transparent background and every other cell the half-transparent
 * divider colour. setSelected stores the index and rebinds the whole list, so both the previously
 * and newly selected cells repaint; blank fields hide their views.
 */
package com.android.zeyizhuanka.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.bean.WeatherDayModel;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.StringUtils;

/**
 * 15日天气列表项的适配器
 */

public class WeatherDay15Adapter extends BaseListAdapter<WeatherDayModel> {

    private Context context;

    /**
     * Starts at 0 so the first day is highlighted before any selection; an index outside the list
     * leaves every cell unhighlighted.
     */
    private int selected = 0;

    public WeatherDay15Adapter(Context context) {
        this.context = context;
    }

    /**
     * 设置选中的位置
     *
     * @param selected 选中位置
     */
    public void setSelected(int selected) {
        this.selected = selected;
        // A full rebind is needed because the old selected cell must lose its highlight as well.
        notifyDataSetChanged();
    }

    /**
     * 获取选中
     *
     * @return 选中位置
     */
    public int getSelected() {
        return selected;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root layout_ attributes from XML are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_weather_day_15, null);
        return new WeatherDay15ViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, WeatherDayModel data) {
        if (holder instanceof WeatherDay15ViewHolder) {
            bindModel((WeatherDay15ViewHolder) holder, data, position);
        }
    }

    private class WeatherDay15ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout background;

        private TextView weekView;
        private TextView dateView;
        private ImageView weatherIcon;

        public WeatherDay15ViewHolder(View itemView) {
            super(itemView);
            bindViews(this, itemView);
        }
    }

    private void bindViews(WeatherDay15ViewHolder holder, View itemView) {
        holder.background = itemView.findViewById(R.id.ll_content);
        holder.weekView = itemView.findViewById(R.id.tv_weather_week);
        holder.dateView = itemView.findViewById(R.id.tv_weather_date);
        holder.weatherIcon = itemView.findViewById(R.id.iv_weather_day);
    }

    private void bindModel(WeatherDay15ViewHolder holder, WeatherDayModel data, int position) {

        // 背景
        if (position == selected) {
            // Compared on every bind, so a recycled holder always gets the colour for its current
            // position.
            holder.background.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        } else {
            holder.background.setBackgroundColor(context.getResources().getColor(R.color.divider_tran_half));
        }

        // 周几
        if (StringUtils.isNullOrBlank(data.getDayName())) {
            // Each text is hidden when blank and made visible again otherwise, since a recycled
            // holder may carry a hidden view.
            holder.weekView.setVisibility(View.GONE);
        } else {
            holder.weekView.setVisibility(View.VISIBLE);
            holder.weekView.setText(data.getDayName());
        }

        // 日期
        if (StringUtils.isNullOrBlank(data.getDayTitle())) {
            holder.dateView.setVisibility(View.GONE);
        } else {
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(data.getDayTitle());
        }

        // 天气图标
        if (StringUtils.isNullOrBlank(data.getDayWeatherCode())) {
            holder.weatherIcon.setVisibility(View.GONE);
        } else {
            holder.weatherIcon.setVisibility(View.VISIBLE);
            // The icon is resolved by AppUtils from the weather code and the daily type; a blank
            // code hides the icon instead.
            AppUtils.setWeatherIcon(context,
                    holder.weatherIcon, data.getDayWeatherCode(), data.getWeatherDailyType(), 0);
        }
    }
}
