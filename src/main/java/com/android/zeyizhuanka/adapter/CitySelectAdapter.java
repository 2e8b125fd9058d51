/*
 * Lays out selectable city names as equal-width cells, four per row by width. Each bind asks
 * CityModel.checkCityIsSelected whether the city is already chosen. A chosen city gets a green
 * text colour and the selected background; any other city gets grey text and a grey frame.
 */
package com.android.zeyizhuanka.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.bean.CityModel;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.ScreenUtils;

public class CitySelectAdapter extends BaseListAdapter<CityModel> {

    private Context context;

    public CitySelectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_city_select, parent, false);
        return new CitySelectViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, CityModel item) {
        if (holder instanceof CitySelectViewHolder) {
            bindData((CitySelectViewHolder) holder, item);
        }
    }

    private class CitySelectViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public CitySelectViewHolder(View itemView) {
            super(itemView);
            bindViews(this, itemView);
        }
    }

    private void bindViews(CitySelectViewHolder holder, View itemView) {
        holder.nameView = (TextView) itemView.findViewById(R.id.tv_city_name);
        // Each cell gets a quarter of the screen width left after 75 dp, e.g. 1080 px at density 3
        // leaves 1080 - 225 = 855, giving 213 px per cell after integer division. The layout
        // params exist because the row was inflated against its parent.
        holder.nameView.getLayoutParams().width
                = (ScreenUtils.getScreenWidth(context) - AppUtils.dpToPx(context, 75)) / 4;
    }

    private void bindData(CitySelectViewHolder holder, CityModel model) {
        // Selection is read fresh on each bind, so a change in chosen cities shows only after the
        // rows are rebound.
        if (CityModel.checkCityIsSelected(context, model)) {
            holder.nameView.setBackground(context.getResources().getDrawable(R.drawable.shape_city_selected_bg));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.main_green));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.gray));
            holder.nameView.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_bg_frame));
        }
        holder.nameView.setText(model.getCityName());
    }
}
