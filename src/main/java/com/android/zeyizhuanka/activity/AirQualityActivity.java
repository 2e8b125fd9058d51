package com.android.zeyizhuanka.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.swipeback.SwipeBackActivity;
import com.android.zeyizhuanka.adapter.AqiAdapter;
import com.android.zeyizhuanka.adapter.DayAirQualityAdapter;
import com.android.zeyizhuanka.bean.CityModel;
import com.android.zeyizhuanka.bean.WeatherCurrentModel;
import com.android.zeyizhuanka.bean.WeatherDayModel;
import com.android.zeyizhuanka.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Air quality of one city: the current AQI with its quality, the pollutant rows and the daily
 * air quality. Opened from WeatherListFragment with the extras weatherData (WeatherCurrentModel),
 * cityModel (CityModel) and weatherDayModels (the 15-day list).
 */
public class AirQualityActivity extends SwipeBackActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_air_quality);
        setupTitleBar(findViewById(R.id.head_layout), findViewById(R.id.rl_head_content));
        Bundle bundle = getIntent().getExtras();
        WeatherCurrentModel weatherData = (WeatherCurrentModel) bundle.getSerializable("weatherData");
        CityModel cityModel = (CityModel) bundle.getSerializable("cityModel");
        List<WeatherDayModel> dayModels = (List<WeatherDayModel>) bundle.getSerializable("weatherDayModels");

        ((TextView) findViewById(R.id.tv_title_recent)).setText(cityModel.getCityTitle() + " 空气质量");
        int qualityColor = AppUtils.getAirQualityColor(weatherData.getQualityType());
        TextView aqiText = (TextView) findViewById(R.id.tv_aqi_num);
        aqiText.setText(weatherData.getAqiCode());
        aqiText.setTextColor(qualityColor);
        TextView qualityText = (TextView) findViewById(R.id.tv_aqi_quality);
        qualityText.setText(weatherData.getQuality());
        qualityText.setTextColor(qualityColor);
        ((TextView) findViewById(R.id.tv_aqi_title)).setText(weatherData.getAqiTitle());

        AqiAdapter aqiAdapter = new AqiAdapter(this);
        RecyclerView aqiList = (RecyclerView) findViewById(R.id.rlv_aqi_list);
        aqiList.setLayoutManager(new LinearLayoutManager(this));
        aqiList.setAdapter(aqiAdapter);
        aqiAdapter.replaceItems(weatherData.getAqiDetailList());

        DayAirQualityAdapter dayAdapter = new DayAirQualityAdapter(this);
        RecyclerView dayList = (RecyclerView) findViewById(R.id.rlv_day_list);
        dayList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        dayList.setAdapter(dayAdapter);
        dayAdapter.replaceItems(dayModels);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(AirQualityActivity.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(AirQualityActivity.class.getSimpleName());
    }
}
