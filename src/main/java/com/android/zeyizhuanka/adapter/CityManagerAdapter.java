/*
 * Lists saved cities in two display modes chosen by editMode. Outside edit mode each row shows the
 * name, an optional district and location marker, and the temperature and weather icon when
 * present. In edit mode temperature and weather are hidden, and cities not flagged as location
 * gain delete and sort handles. Deleting edits the shared list directly from the row's click
 * listener, and moveItem reorders the list by adjacent swaps.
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
import com.android.zeyizhuanka.bean.CityModel;
import com.android.zeyizhuanka.util.StringUtils;

import java.util.Collections;

public class CityManagerAdapter extends BaseListAdapter<CityModel> {

    private Context context;
    /**
     * setEditMode does not notify, so the caller must refresh the list before rows redraw in the
     * new mode.
     */
    private boolean editMode = false;

    public CityManagerAdapter(Context context) {
        this.context = context;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_city_manager, parent, false);
        return new CityManagerViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, CityModel item) {
        if (holder instanceof CityManagerViewHolder) {
            bindData((CityManagerViewHolder) holder, item);
        }
    }

    private class CityManagerViewHolder extends RecyclerView.ViewHolder {

        private ImageView deleteView;
        private TextView nameView;
        private TextView districtView;
        private ImageView locationView;
        private TextView tempView;
        private ImageView weatherView;
        private ImageView sortView;

        public CityManagerViewHolder(View itemView) {
            super(itemView);
            bindViews(this, itemView);
        }
    }

    private void bindViews(CityManagerViewHolder holder, View itemView) {
        holder.deleteView = (ImageView) itemView.findViewById(R.id.iv_city_delete);
        holder.nameView = (TextView) itemView.findViewById(R.id.tv_city_name);
        holder.districtView = (TextView) itemView.findViewById(R.id.tv_city_district);
        holder.locationView = (ImageView) itemView.findViewById(R.id.iv_location);
        holder.tempView = (TextView) itemView.findViewById(R.id.tv_temp);
        holder.weatherView = (ImageView) itemView.findViewById(R.id.iv_weather);
        holder.sortView = (ImageView) itemView.findViewById(R.id.iv_city_sort);
    }

    private void bindData(CityManagerViewHolder holder, final CityModel item) {
        holder.nameView.setText(item.getCityName());
        // The district text and the location icon appear only for the city flagged as location.
        if (item.isLocation()) {
            holder.districtView.setText(item.getCityDistrict());
            holder.districtView.setVisibility(View.VISIBLE);
        } else {
            holder.districtView.setVisibility(View.GONE);
        }
        if (item.isLocation()) {
            holder.locationView.setVisibility(View.VISIBLE);
        } else {
            holder.locationView.setVisibility(View.GONE);
        }
        // Both handles are hidden first and shown below only in edit mode for non-location cities,
        // so recycled rows never keep handles from an earlier bind.
        holder.deleteView.setVisibility(View.GONE);
        holder.sortView.setVisibility(View.GONE);
        if (editMode == true) {
            holder.tempView.setVisibility(View.GONE);
            holder.weatherView.setVisibility(View.GONE);
            if (!item.isLocation()) {
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.sortView.setVisibility(View.VISIBLE);
            }
            // This listener is also attached on the location row, but that row's delete icon stays
            // GONE and cannot be tapped.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the item by equals from the adapter's list and redraws all rows.
                    getItems().remove(item);
                    notifyDataSetChanged();
                }
            });
        } else {
            // A blank value or the literal "-1" counts as having no temperature and hides the
            // view.
            if (StringUtils.isNullOrBlank(item.getCityTemp()) || "-1".equals(item.getCityTemp())) {
                holder.tempView.setVisibility(View.GONE);
            } else {
                holder.tempView.setText(item.getCityTemp());
                holder.tempView.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isNullOrBlank(item.getCityWeather()) || "-1".equals(item.getCityWeather())) {
                holder.weatherView.setVisibility(View.GONE);
            } else {
                // The weather string is parsed as a decimal drawable resource id; a non-numeric
                // value other than blank or "-1" throws NumberFormatException.
                holder.weatherView.setImageResource(Integer.parseInt(item.getCityWeather()));
                holder.weatherView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Moves the item one step at a time, so every element in between shifts by one. For example,
     * moving 1 to 3 in [A,B,C,D] swaps (1,2), then (2,3), giving [A,C,D,B]. The indexes also go to
     * notifyItemMoved, so they match adapter positions only when no header is set.
     */
    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(getItems(), i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(getItems(), i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }
}
