/*
 * Shows one day of weather from the WeatherDayModel passed as the "weatherData" argument. It fills
 * in temperatures and daytime weather, then either a compact wind line or detailed rows for air,
 * UV, wind and sunrise, plus a four-column life index grid. onCreateView reads the model, inflates
 * the layout, runs initViews to find and set up the views, and then runs bindData to fill them.
 * The order matters, because bindData writes into views that initViews looks up.
 */
package com.android.zeyizhuanka.weather;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.BaseActivity;
import com.android.zeyizhuanka.ads.AdBannerFragment;
import com.android.zeyizhuanka.adapter.LifeIndexAdapter;
import com.android.zeyizhuanka.bean.WeatherDayModel;
import com.android.zeyizhuanka.util.StringUtils;

public class WeatherDayFragment extends AdBannerFragment {

    private View rootView;
    private BaseActivity activity;
    private Bundle arguments;
    private TextView temperatureView;
    private TextView windView;
    private TextView dateView;
    private View dividerView;

    private LinearLayout airLayout;
    private TextView airQualityView;
    private TextView uvView;
    private LinearLayout windLayout;
    private TextView windRankView;
    private TextView sunTimeView;

    private View lifeIndexLayout;

    private TextView lifeTitleView;
    private RecyclerView lifeListView;
    private LifeIndexAdapter lifeAdapter;

    /**
     * Read once from the arguments; it stays null when the bundle or the "weatherData" entry is
     * missing, and bindData then closes the host activity.
     */
    private WeatherDayModel weatherDay;

    private void initViews() {
        temperatureView = rootView.findViewById(R.id.tv_weather_temp);
        dateView = rootView.findViewById(R.id.tv_weather_day);
        windView = rootView.findViewById(R.id.tv_weather_wind);
        dividerView = rootView.findViewById(R.id.v_divider_line);

        airLayout = rootView.findViewById(R.id.ll_weather_1);
        airQualityView = rootView.findViewById(R.id.tv_air_quality);
        uvView = rootView.findViewById(R.id.tv_zwx_rank);

        windLayout = rootView.findViewById(R.id.ll_weather_2);
        windRankView = rootView.findViewById(R.id.tv_wind_rank);
        sunTimeView = rootView.findViewById(R.id.tv_sun_time);

        lifeIndexLayout = rootView.findViewById(R.id.include_life_list);
        lifeTitleView = rootView.findViewById(R.id.tv_hour_24_title);
        lifeListView = rootView.findViewById(R.id.rlv_hour_list);
        // Despite the hour ids, this list holds the life index entries, four per row.
        GridLayoutManager lifeLayoutManager = new GridLayoutManager(activity, 4);
        lifeListView.setLayoutManager(lifeLayoutManager);
        lifeAdapter = new LifeIndexAdapter(activity);
        lifeListView.setAdapter(lifeAdapter);
    }

    /**
     * Fills the views from weatherDay, with the day temperature before the night one, so 25 and 18
     * show as "25°/18°".
     */
    private void bindData() {
        // With no model there is nothing to show, so the host activity is finished instead of
        // leaving empty views.
        if (weatherDay == null) {
            activity.finish();
            return;
        }
        // 温度
        temperatureView.setText(weatherDay.getDayTempNum() + "°/" + weatherDay.getNightTempNum() + "°");
        // 白天天气
        dateView.setText(weatherDay.getDayWeather());
        // Air quality decides the layout. When it is blank, only windView is shown, holding
        // direction and power. When it is present, the divider and both detail rows appear, and
        // the same wind text moves into windRankView.
        if (StringUtils.isNullOrBlank(weatherDay.getQuality())) {
            windView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
            airLayout.setVisibility(View.GONE);
            windLayout.setVisibility(View.GONE);

            windView.setText(weatherDay.getDayWindDirection() + " " + weatherDay.getDayWindPower());
        } else {
            windView.setVisibility(View.GONE);
            dividerView.setVisibility(View.VISIBLE);
            airLayout.setVisibility(View.VISIBLE);
            windLayout.setVisibility(View.VISIBLE);

            // 空气质量
            airQualityView.setText(weatherDay.getQuality());
            // 风级
            windRankView.setText(weatherDay.getDayWindDirection() + " " + weatherDay.getDayWindPower());
            // 紫外线等级
            uvView.setText(weatherDay.getUvRays());
            // 日出日落
            sunTimeView.setText(weatherDay.getSunBegin() + "/" + weatherDay.getSunEnd());
        }

        // The life index section shows only for a non-empty list; items are cleared before adding
        // so they are not doubled.
        if (weatherDay.getLifeIndexList() != null && weatherDay.getLifeIndexList().size() > 0) {
            lifeIndexLayout.setVisibility(View.VISIBLE);
            lifeTitleView.setText("生活指数");
            lifeAdapter.clearItems();
            lifeAdapter.addItems(weatherDay.getLifeIndexList());
        } else {
            lifeIndexLayout.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read and views built and bound only once; later calls reuse rootView.
        if (rootView == null) {
            activity = getBaseActivity();
            arguments = getArguments();
            if (arguments != null) {
                weatherDay = (WeatherDayModel) arguments.getSerializable("weatherData");
            }
            rootView = inflater.inflate(R.layout.f_weather_day, container, false);
            initViews();
            bindData();
        }
        // Detaches the cached root from any old parent, since a View cannot be added to a second
        // container.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

}
