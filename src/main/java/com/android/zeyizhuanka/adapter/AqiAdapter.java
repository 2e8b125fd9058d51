/*
 * Shows one row per air-quality reading on top of the shared list adapter. The base class asks
 * createItemViewHolder for a row inflated from the detail layout, then calls bindItemViewHolder
 * with the data item for each position. Each holder looks up its four views once through
 * bindViews. On every bind, bindData fills the three texts and paints a small rounded swatch whose
 * colour AppUtils derives from the item's type.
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
import com.android.zeyizhuanka.bean.AqiModel;
import com.android.zeyizhuanka.util.AppUtils;

public class AqiAdapter extends BaseListAdapter<AqiModel> {

    /**
     * Context used both to inflate rows and to convert dp sizes to pixels for the swatch corners.
     */
    private Context context;

    public AqiAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // without adding it to the parent yet.
        View view = LayoutInflater.from(context).inflate(R.layout.item_air_quality_detail, parent, false);
        return new AqiViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, AqiModel item) {
        // Only holders built by createItemViewHolder are filled; any other holder type is left
        // untouched.
        if (holder instanceof AqiViewHolder) {
            bindData((AqiViewHolder) holder, item);
        }
    }

    private class AqiViewHolder extends RecyclerView.ViewHolder {

        private TextView kindView;
        private TextView cnNameView;
        private TextView valueView;
        private View colorView;

        public AqiViewHolder(View itemView) {
            super(itemView);
            bindViews(this, itemView);
        }
    }

    private void bindViews(AqiViewHolder holder, View itemView) {
        holder.kindView = (TextView) itemView.findViewById(R.id.tv_air_kind);
        holder.cnNameView = (TextView) itemView.findViewById(R.id.tv_air_kin_cn);
        holder.valueView = (TextView) itemView.findViewById(R.id.tv_air_num);
        holder.colorView = itemView.findViewById(R.id.v_air_quality_color);
    }

    private void bindData(AqiViewHolder holder, AqiModel item) {
        holder.kindView.setText(item.getAqiName());
        holder.cnNameView.setText(item.getAqiTitle());
        holder.valueView.setText(item.getAqiValue());
        // Visibility is set on every bind because holders are reused across rows.
        holder.colorView.setVisibility(View.VISIBLE);
        // A new drawable on each bind gives every row its own background, so one row's colour
        // never changes another's.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(AppUtils.getAirQualityColor(item.getAqiType()));
        // 1.5 dp is converted for the screen density, e.g. 3 px at density 2.0.
        drawable.setCornerRadius(AppUtils.dpToPx(context, 1.5f));
        holder.colorView.setBackground(drawable);
    }
}
