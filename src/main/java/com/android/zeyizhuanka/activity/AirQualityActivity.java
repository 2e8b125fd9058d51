/*
 * Everything is built once in onCreate. It takes the data from the intent extras or from stored
 * JSON, fills the header texts, the vertical pollutant list and the horizontal day list, then
 * starts a three-second timer that reports the page action. onPause and onResume bracket Umeng's
 * page timing.
 */
package com.android.zeyizhuanka.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.swipeback.SwipeBackActivity;
import com.android.zeyizhuanka.adapter.AqiAdapter;
import com.android.zeyizhuanka.adapter.DayAirQualityAdapter;
import com.android.zeyizhuanka.bean.CityModel;
import com.android.zeyizhuanka.bean.ConstData;
import com.android.zeyizhuanka.bean.WeatherCurrentModel;
import com.android.zeyizhuanka.bean.WeatherDayModel;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.JsonUtil;
import com.android.zeyizhuanka.util.SharedPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Air quality of one city: the current AQI with its quality, the pollutant rows and the daily
 * air quality. Opened from WeatherListFragment with the extras weatherData (WeatherCurrentModel),
 * cityModel (CityModel) and weatherDayModels (the 15-day list); without them it shows the
 * location city's stored weather.
 */
public class AirQualityActivity extends SwipeBackActivity {
    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_air_quality);
        setupTitleBar(findViewById(R.id.head_layout), findViewById(R.id.rl_head_content));
        Bundle bundle = getIntent().getExtras();
        // A missing bundle or a missing weatherData extra both lead to the stored-data branch; the
        // other two extras are read only when weatherData is present, and are expected with it.
        WeatherCurrentModel weatherData = bundle == null ? null : (WeatherCurrentModel) bundle.getSerializable("weatherData");
        CityModel cityModel;
        List<WeatherDayModel> dayModels;
        if (weatherData != null) {
            cityModel = (CityModel) bundle.getSerializable("cityModel");
            dayModels = (List<WeatherDayModel>) bundle.getSerializable("weatherDayModels");
        } else {
            // Opened without a city (e.g. from a banner): the location city's stored weather, as
            // WeatherTodayFragment and WeatherPagerFragment read it.
            cityModel = CityModel.getLocationCityModel(this);
            try {
                // When nothing has been stored, the default "" makes the JSONObject or JSONArray
                // constructor throw JSONException, so the page closes rather than showing empty
                // data.
                weatherData = JsonUtil.jsonObjectToClass(new JSONObject(SharedPrefs.getString(this, "location_weather_today_info", "")), WeatherCurrentModel.class);
                dayModels = JsonUtil.jsonArrayToList(new JSONArray(SharedPrefs.getString(this, "location_weather_day_15_info", "")), WeatherDayModel.class);
            } catch (JSONException e) {
                finish();
                // finish does not stop onCreate; without this return the code below would use a
                // null weatherData.
                return;
            }
        }

        ((TextView) findViewById(R.id.tv_title_recent)).setText(cityModel.getCityTitle() + " 空气质量");
        // The AQI number and the quality word share one color, chosen from the quality type.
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
        // Horizontal, so the days scroll side by side.
        dayList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        dayList.setAdapter(dayAdapter);
        dayAdapter.replaceItems(dayModels);

        // The coin action of this page, after three seconds on it.
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Reached only after three seconds on the page; onDestroy cancels the timer, so a
                // page closed sooner reports nothing.
                onPageTrack(ConstData.USER_ACTION_TYPE, ConstData.CHECK_AIR_QUALITY_NO);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume; both use the class's simple name as the page name.
        MobclickAgent.onPageEnd(AirQualityActivity.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(AirQualityActivity.class.getSimpleName());
    }
}
