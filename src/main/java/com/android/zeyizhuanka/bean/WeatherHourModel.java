/*
 * Groups the hourly forecast: sunrise and sunset text plus a list of WeatherCurrentModel readings,
 * each of which carries its own Hour value.
 */
package com.android.zeyizhuanka.bean;

import java.util.List;

public class WeatherHourModel extends BaseModel {
	private String SunBegin;
	private String SunEnd;
	private List<WeatherCurrentModel> HourWeatherList;
	
	public String getSunBegin() {
		return SunBegin;
	}
	public String getSunEnd() {
		return SunEnd;
	}
	public List<WeatherCurrentModel> getHourWeatherList() {
		return HourWeatherList;
	}
	public void setSunBegin(String sunBegin) {
		SunBegin = sunBegin;
	}
	public void setSunEnd(String sunEnd) {
		SunEnd = sunEnd;
	}
	public void setHourWeatherList(List<WeatherCurrentModel> hourWeatherList) {
		HourWeatherList = hourWeatherList;
	}
}
