/*
 * Binds WeatherDayModel items into fixed-width day columns showing texts, day and night icons, an
 * air-quality swatch and one segment of a two-series temperature chart. Each cell's
 * WeatherLineView receives the shared maxTemp and minTemp range plus the previous, current and
 * next day's temperatures, so adjacent segments can join. The range should be set before binding,
 * and changing one item also affects how its neighbours draw. Five columns fit across the screen
 * width.
 */
package com.android.zeyizhuanka.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.bean.WeatherDayModel;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.ScreenUtils;
import com.android.zeyizhuanka.util.StringUtils;
import com.android.zeyizhuanka.view.WeatherLineView;

/**
 * 逐日天气列表项的适配器
 */

public class WeatherDayAdapter extends BaseListAdapter<WeatherDayModel> {

    private Context context;

    /**
     * Chart range shared by every cell; both stay 0 until their setters are called.
     */
    private int maxTemp;
    private int minTemp;

    public WeatherDayAdapter(Context context) {
        this.context = context;
    }

    public void setMaxTemp(int maxTemp) {
        this.maxTemp = maxTemp;
    }

    public void setMinTemp(int minTemp) {
        this.minTemp = minTemp;
    }

    public int getMaxTemp() {
        return maxTemp;
    }

    public int getMinTemp() {
        return minTemp;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_weather_day_one, parent, false);
        return new WeatherDayViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, WeatherDayModel data) {
        if (holder instanceof WeatherDayViewHolder) {
            bindModel((WeatherDayViewHolder) holder, data, position);
        }
    }

    private class WeatherDayViewHolder extends RecyclerView.ViewHolder {

        private TextView weekView;
        private TextView dateView;
        private ImageView dayIcon;
        private TextView dayWeather;
        private WeatherLineView tempLine;

        private ImageView nightIcon;
        private TextView nightWeather;
        private TextView windDir;
        private TextView windRank;

        private TextView airQuality;
        private View airQualityColor;
        private View dividerLine;

        public WeatherDayViewHolder(View itemView) {
            super(itemView);
            bindViews(this, itemView);
        }
    }

    private void bindViews(WeatherDayViewHolder holder, View itemView) {
        // Each column is a fifth of the screen width after 30dp of margins, e.g. at 3x density
        // 1080px less 90px gives 198px.
        itemView.getLayoutParams().width = (ScreenUtils.getScreenWidth(context) - AppUtils.dpToPx(context, 30f)) / 5;

        holder.weekView = itemView.findViewById(R.id.tv_day_week);
        holder.dateView = itemView.findViewById(R.id.tv_day_date);
        holder.dayIcon = itemView.findViewById(R.id.iv_weather_day);
        holder.dayWeather = itemView.findViewById(R.id.tv_weather_day);
        holder.tempLine = itemView.findViewById(R.id.wlv_temp_line);
        holder.nightIcon = itemView.findViewById(R.id.iv_weather_night);
        holder.nightWeather = itemView.findViewById(R.id.tv_weather_night);
        holder.windDir = itemView.findViewById(R.id.tv_wind_dir);
        holder.windRank = itemView.findViewById(R.id.tv_wind_rank);

        holder.airQuality = itemView.findViewById(R.id.tv_air_quality);
        holder.airQualityColor = itemView.findViewById(R.id.v_air_quality_color);
        holder.dividerLine = itemView.findViewById(R.id.v_divider_line);
    }

    private void bindModel(WeatherDayViewHolder holder, WeatherDayModel data, int position) {
        // Only the last cell hides its divider.
        if (position == getItemCount() - 1) {
            holder.dividerLine.setVisibility(View.GONE);
        } else {
            holder.dividerLine.setVisibility(View.VISIBLE);
        }

        // 周几
        setTextOrHide(holder.weekView, data.getDayName());
        // 日期
        setTextOrHide(holder.dateView, data.getDayTitle());
        // 白天天气
        setTextOrHide(holder.dayWeather, data.getDayWeather());
        // 夜间天气
        setTextOrHide(holder.nightWeather, data.getNightWeather());
        // 风向
        setTextOrHide(holder.windDir, data.getDayWindDirection());
        // 风力
        setTextOrHide(holder.windRank, data.getDayWindPower());

        // 空气质量
        setTextOrHide(holder.airQuality, data.getQuality());
        // A non-blank quality type draws a swatch in the colour AppUtils picks for it, with 1.5dp
        // rounded corners; a new drawable is built on each bind.
        if (StringUtils.isNullOrBlank(data.getQualityType())) {
            holder.airQualityColor.setVisibility(View.GONE);
        } else {
            holder.airQualityColor.setVisibility(View.VISIBLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(AppUtils.getAirQualityColor(data.getQualityType()));
            drawable.setCornerRadius(AppUtils.dpToPx(context, 1.5f));
            holder.airQualityColor.setBackground(drawable);
        }

        // Both icons are set on every bind without a blank check, the day icon with type "0" and
        // the night icon with "1".
        AppUtils.setWeatherIcon(context, holder
                .dayIcon, data.getDayWeatherCode(), "0", 0);
        AppUtils.setWeatherIcon(context, holder
                .nightIcon, data.getNightWeatherCode(), "1", 0);

        int preTemp[];
        // -9999 is passed when there is no neighbour at either end of the list; each array holds
        // the day temperature then the night temperature.
        if (position == 0) {
            preTemp = new int[]{-9999, -9999};
        } else {
            preTemp = new int[]{
                    getItems().get(position - 1).getDayTempNum(),
                    getItems().get(position - 1).getNightTempNum()
            };
        }

        int nextTemp[];
        if (position == getItemCount() - 1) {
            nextTemp = new int[]{-9999, -9999};
        } else {
            // Neighbours are read from the adapter's item list, so the chart depends on the full
            // list, not just this item.
            nextTemp = new int[]{
                    getItems().get(position + 1).getDayTempNum(),
                    getItems().get(position + 1).getNightTempNum()
            };
        }

        int nowTemp[] = {data.getDayTempNum(), data.getNightTempNum()};
        String[] colors = {"#ffb03e", "#00bbbb"};
        // Colours are passed in the same order as the day and night entries of each array.
        holder.tempLine.setData(maxTemp, minTemp, preTemp, nextTemp, nowTemp, colors);
    }

    private void setTextOrHide(TextView view, String content) {
        // Shared by the text fields: blank content hides the view rather than showing empty text.
        if (StringUtils.isNullOrBlank(content)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(content);
        }
    }
}
