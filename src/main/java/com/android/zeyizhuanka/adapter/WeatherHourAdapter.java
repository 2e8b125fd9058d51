/*
 * Binds WeatherCurrentModel items into hourly columns, six across the screen, each drawing one
 * segment of a single white temperature line plus a weather icon, wind, air-quality and hour
 * texts. Like the daily adapter, each segment takes the previous and next item's temperatures and
 * the shared max/min range, so neighbours shape each cell.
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
import com.android.zeyizhuanka.bean.WeatherCurrentModel;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.ScreenUtils;
import com.android.zeyizhuanka.util.StringUtils;
import com.android.zeyizhuanka.view.WeatherLineView;

/**
 * 逐小时天气列表项的适配器
 */

public class WeatherHourAdapter extends BaseListAdapter<WeatherCurrentModel> {

    private Context context;

    /**
     * Chart range shared by every cell; both stay 0 until setMaxTemp and setMinTemp are called, so
     * they should be set before binding.
     */
    private int maxTemp;
    private int minTemp;

    public WeatherHourAdapter(Context context) {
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_weather_hour_one, parent, false);
        return new WeatherHourViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, WeatherCurrentModel data) {
        if (holder instanceof WeatherHourViewHolder) {
            bindModel((WeatherHourViewHolder) holder, data, position);
        }
    }

    private class WeatherHourViewHolder extends RecyclerView.ViewHolder {

        private WeatherLineView tempLine;
        private ImageView weatherIcon;
        private TextView windDir;
        private TextView windRank;
        private TextView airQuality;
        private TextView hourView;

        public WeatherHourViewHolder(View itemView) {
            super(itemView);
            bindViews(this, itemView);
        }
    }

    private void bindViews(WeatherHourViewHolder holder, View itemView) {
        // Each column is a sixth of the screen width after 30dp of margins, e.g. at 3x density
        // 1080px less 90px gives 165px.
        itemView.getLayoutParams().width = (ScreenUtils.getScreenWidth(context) - AppUtils.dpToPx(context, 30f)) / 6;

        holder.tempLine = itemView.findViewById(R.id.wlv_temp_line);
        holder.weatherIcon = itemView.findViewById(R.id.iv_weather_hour);
        holder.windDir = itemView.findViewById(R.id.tv_wind_dir);
        holder.windRank = itemView.findViewById(R.id.tv_wind_rank);

        holder.airQuality = itemView.findViewById(R.id.tv_air_quality);
        holder.hourView = itemView.findViewById(R.id.tv_weather_time);
    }

    private void bindModel(WeatherHourViewHolder holder, WeatherCurrentModel data, int position) {
        // 温度折线
        int preTemp;
        int nextTemp;
        // -9999 is passed for a missing neighbour, so a single-item list gets it on both sides.
        if (position == 0) {
            preTemp = -9999;
        } else {
            preTemp = getItems().get(position - 1).getTempNum();
        }
        if (position == getItemCount() - 1) {
            nextTemp = -9999;
        } else {
            nextTemp = getItems().get(position + 1).getTempNum();
        }
        holder.tempLine.setSingleData(maxTemp, minTemp, preTemp, nextTemp, data.getTempNum(), "#ffffff");

        // 天气图形
        AppUtils.setWeatherIcon(context, holder.weatherIcon,
                data.getWeatherCode(), data.getWeatherDailyType(), 0);

        // 风向风力
        holder.windDir.setText(data.getWindDirection());
        // Wind texts and the hour are set without a blank check, so these views stay visible even
        // when the value is empty.
        holder.windRank.setText(data.getWindPower());

        // 空气质量
        if (StringUtils.isNullOrBlank(data.getQuality())) {
            holder.airQuality.setVisibility(View.GONE);
        } else {
            holder.airQuality.setVisibility(View.VISIBLE);
            holder.airQuality.setText(data.getQuality());
        }

        // 时间
        holder.hourView.setText(data.getHour());
    }
}
