/*
 * Shows city search results as single text rows, each built by getCompleteName from the city,
 * district and province names joined with hyphens.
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

public class CitySearchAdapter extends BaseListAdapter<CityModel> {

    private Context context;

    public CitySearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_city_search_result, parent, false);
        return new CitySearchViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, CityModel item) {
        // Only holders made by createItemViewHolder are filled.
        if (holder instanceof CitySearchViewHolder) {
            ((CitySearchViewHolder) holder).resultView.setText(getCompleteName(item));
        }
    }

    private class CitySearchViewHolder extends RecyclerView.ViewHolder {

        private TextView resultView;

        public CitySearchViewHolder(View itemView) {
            super(itemView);
            resultView = (TextView) itemView.findViewById(R.id.tv_search_result);
        }
    }


    /**
     * Names equal to ones already shown are dropped. The district is added when it differs from
     * the city name, and the province when it differs from both. For example, city A, district B,
     * province C gives "A-B-C", while city A, district A, province C gives "A-C". The city and
     * province names must not be null, since equals is called on them.
     */
    private String getCompleteName(CityModel cityModel) {
        StringBuilder cityBuffer = new StringBuilder();
        cityBuffer.append(cityModel.getCityName());
        if (!cityModel.getCityName().equals(cityModel.getCityDistrict())) {
            cityBuffer.append("-" + cityModel.getCityDistrict());
        }
        if (!cityModel.getCityName().equals(cityModel.getCityProvcn())
                && !cityModel.getCityProvcn().equals(cityModel.getCityDistrict())) {
            cityBuffer.append("-" + cityModel.getCityProvcn());
        }
        return cityBuffer.toString();
    }

}
