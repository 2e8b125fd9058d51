/*
 * Draws one small indicator view per city. The row whose data index equals selectedPosition gets
 * the selected background and all others get the unselected one. setSelectedPosition redraws every
 * row so only one stays highlighted.
 */
package com.android.zeyizhuanka.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.bean.CityModel;

public class CityLineAdapter extends BaseListAdapter<CityModel> {

    private Context context;
    /**
     * Index into the data list, not an adapter position; it starts at the first city.
     */
    private int selectedPosition = 0;

    public CityLineAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh is used because both the old and the new selected rows change their
        // background.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the XML root's layout size attributes are not applied
        // here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_city_line, null);
        return new CityLineViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, CityModel item) {
        if (holder instanceof CityLineViewHolder) {
            bindData((CityLineViewHolder) holder, item, position);
        }
    }

    private class CityLineViewHolder extends RecyclerView.ViewHolder {

        private View lineView;

        public CityLineViewHolder(View itemView) {
            super(itemView);
            bindViews(this, itemView);
        }

    }

    private void bindViews(CityLineViewHolder holder, View itemView) {
        holder.lineView = itemView.findViewById(R.id.v_line);
    }

    private void bindData(CityLineViewHolder holder, CityModel item, int position) {
        // position is the data index passed down by the base class, counted the same way as
        // selectedPosition.
        if (selectedPosition == position) {
            holder.lineView.setBackground(context.getResources().getDrawable(R.drawable.shape_city_line_select_bg));
        } else {
            holder.lineView.setBackground(context.getResources().getDrawable(R.drawable.shape_city_line_unselect_bg));
        }
    }
}
