/*
 * Shows a daily air-quality forecast, one row per day with weekday, date and a quality label.
 * setTextOrHide hides any text view whose value is blank. The quality label also gets a rounded
 * background coloured by AppUtils from the day's quality type.
 */
package com.android.zeyizhuanka.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.bean.WeatherDayModel;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.StringUtils;

public class DayAirQualityAdapter extends BaseListAdapter<WeatherDayModel> {

    private Context context;

    public DayAirQualityAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the XML root's layout size attributes are not applied
        // here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_air_quality_day_15, null);
        return new DayViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, WeatherDayModel item) {
        if (holder instanceof DayViewHolder) {
            bindData((DayViewHolder) holder, item);
        }
    }

    private class DayViewHolder extends RecyclerView.ViewHolder {

        private TextView weekView;
        private TextView dateView;
        private TextView qualityView;

        public DayViewHolder(View itemView) {
            super(itemView);
            bindViews(this, itemView);
        }
    }

    private void bindViews(DayViewHolder holder, View itemView) {
        holder.weekView = (TextView) itemView.findViewById(R.id.tv_day_week);
        holder.dateView = (TextView) itemView.findViewById(R.id.tv_day_date);
        holder.qualityView = (TextView) itemView.findViewById(R.id.tv_air_quality_type);
    }

    private void bindData(DayViewHolder holder, WeatherDayModel item) {
        setTextOrHide(holder.weekView, item.getDayName());
        setTextOrHide(holder.dateView, item.getDayTitle());
        // This sets the label's text and visibility, but the check below may hide it again.
        setTextOrHide(holder.qualityView, item.getQuality());
        // The badge shows only with both a quality text and a type; a blank type hides it even
        // when the quality text is present.
        if (StringUtils.isNullOrBlank(item.getQualityType()) || StringUtils.isNullOrBlank(item.getQuality())) {
            holder.qualityView.setVisibility(View.GONE);
        } else {
            holder.qualityView.setVisibility(View.VISIBLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(AppUtils.getAirQualityColor(item.getQualityType()));
            // A corner radius of 10 dp, e.g. 30 px at density 3.
            drawable.setCornerRadius(AppUtils.dpToPx(context, 10.0f));
            holder.qualityView.setBackground(drawable);
        }

    }

    /**
     * Visibility is set in both branches, so a recycled row that was hidden before shows again
     * when the new day has text.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (StringUtils.isNullOrBlank(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }
}
