/*
 * Describes one forecast day: its name and title, day and night conditions with their codes, and
 * day and night temperatures as text. It also holds day wind, humidity, UV, sun times, air
 * quality, and a list of WeatherLifeModel life-index entries. getDayTempNum and getNightTempNum
 * parse the temperature strings by calling the getters rather than reading the fields. Everything
 * else is a plain getter or setter.
 */
package com.android.zeyizhuanka.bean;

import java.util.List;

public class WeatherDayModel extends BaseModel {
	private String DayName;
	private String DayWeather;
	private String DayAirTemperature;
	private String NightAirTemperature;
	private String DayWeatherCode;
	private String NightWeather;
	private String NightWeatherCode;
	private String DayWindPower;
	private String DayWindDirection;
	private String Humidity;
	private String UvRays;
	private String SunBegin;
	private String SunEnd;
	private String DayTitle;
	private String WeatherDailyType;
	private String QualityType;
	private String Quality;
	/**
	 * Stays null until setLifeIndexList is called, and getLifeIndexList returns it as is.
	 */
	private List<WeatherLifeModel> LifeIndexList;
	
	/**
	 * Parses the value from getDayAirTemperature: "18" gives 18, while null, "" or "18.5" falls
	 * into the catch and gives 0. A stored "0" also gives 0, so both cases return the same number.
	 */
	public int getDayTempNum(){
		try {
			return Integer.parseInt(getDayAirTemperature());
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * Same rule for the night value: "-3" gives -3, and missing or unparsable text gives 0.
	 */
	public int getNightTempNum(){
		try {
			return Integer.parseInt(getNightAirTemperature());
		} catch (Exception e) {
			return 0;
		}
	}
	
	public String getDayName() {
		return DayName;
	}
	public String getDayWeather() {
		return DayWeather;
	}
	public String getDayAirTemperature() {
		return DayAirTemperature;
	}
	public String getNightAirTemperature() {
		return NightAirTemperature;
	}
	public String getDayWeatherCode() {
		return DayWeatherCode;
	}
	public String getNightWeather() {
		return NightWeather;
	}
	public String getNightWeatherCode() {
		return NightWeatherCode;
	}
	public String getDayWindPower() {
		return DayWindPower;
	}
	public String getDayWindDirection() {
		return DayWindDirection;
	}
	public String getHumidity() {
		return Humidity;
	}
	public String getUvRays() {
		return UvRays;
	}
	public String getSunBegin() {
		return SunBegin;
	}
	public String getSunEnd() {
		return SunEnd;
	}
	public String getDayTitle() {
		return DayTitle;
	}
	public String getWeatherDailyType() {
		return WeatherDailyType;
	}
	public String getQualityType() {
		return QualityType;
	}
	public String getQuality() {
		return Quality;
	}
	public List<WeatherLifeModel> getLifeIndexList() {
		return LifeIndexList;
	}
	public void setDayName(String dayName) {
		DayName = dayName;
	}
	public void setDayWeather(String dayWeather) {
		DayWeather = dayWeather;
	}
	public void setDayAirTemperature(String dayAirTemperature) {
		DayAirTemperature = dayAirTemperature;
	}
	public void setNightAirTemperature(String nightAirTemperature) {
		NightAirTemperature = nightAirTemperature;
	}
	public void setDayWeatherCode(String dayWeatherCode) {
		DayWeatherCode = dayWeatherCode;
	}
	public void setNightWeather(String nightWeather) {
		NightWeather = nightWeather;
	}
	public void setNightWeatherCode(String nightWeatherCode) {
		NightWeatherCode = nightWeatherCode;
	}
	public void setDayWindPower(String dayWindPower) {
		DayWindPower = dayWindPower;
	}
	public void setDayWindDirection(String dayWindDirection) {
		DayWindDirection = dayWindDirection;
	}
	public void setHumidity(String humidity) {
		Humidity = humidity;
	}
	public void setUvRays(String uvRays) {
		UvRays = uvRays;
	}
	public void setSunBegin(String sunBegin) {
		SunBegin = sunBegin;
	}
	public void setSunEnd(String sunEnd) {
		SunEnd = sunEnd;
	}
	public void setDayTitle(String dayTitle) {
		DayTitle = dayTitle;
	}
	public void setWeatherDailyType(String weatherDailyType) {
		WeatherDailyType = weatherDailyType;
	}
	public void setQualityType(String qualityType) {
		QualityType = qualityType;
	}
	public void setQuality(String quality) {
		Quality = quality;
	}
	public void setLifeIndexList(List<WeatherLifeModel> lifeIndexList) {
		LifeIndexList = lifeIndexList;
	}
	
	

}
