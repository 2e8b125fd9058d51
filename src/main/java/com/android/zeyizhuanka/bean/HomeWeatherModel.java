/*
 * Groups one weather entry: an int type, one hourly model, a list of day models, a list of life
 * models and an optional FrameLayout.
 */
package com.android.zeyizhuanka.bean;

import android.widget.FrameLayout;

import java.util.LinkedList;
import java.util.List;

public class HomeWeatherModel  extends BaseModel {
	/**
	 * Starts at -1, which remains the value whenever setType is never called.
	 */
	private int type = -1;
	private WeatherHourModel weatherHourModel;
	private LinkedList<WeatherDayModel> weatherDayModelList;
	private List<WeatherLifeModel> weatherLifeModels;
	/**
	 * Holds an Android view object rather than plain data, so this model keeps that FrameLayout
	 * reachable for as long as the model itself is referenced.
	 */
	private FrameLayout adView;

	public FrameLayout getAdView() {
		return adView;
	}

	public int getType() {
		return type;
	}

	public LinkedList<WeatherDayModel> getWeatherDayModelList() {
		return weatherDayModelList;
	}

	public WeatherHourModel getWeatherHourModel() {
		return weatherHourModel;
	}

	public List<WeatherLifeModel> getWeatherLifeModels() {
		return weatherLifeModels;
	}

	public void setAdView(FrameLayout adView) {
		this.adView = adView;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setWeatherDayModelList(LinkedList<WeatherDayModel> weatherDayModelList) {
		this.weatherDayModelList = weatherDayModelList;
	}

	public void setWeatherHourModel(WeatherHourModel weatherHourModel) {
		this.weatherHourModel = weatherHourModel;
	}

	public void setWeatherLifeModels(List<WeatherLifeModel> weatherLifeModels) {
		this.weatherLifeModels = weatherLifeModels;
	}

}
