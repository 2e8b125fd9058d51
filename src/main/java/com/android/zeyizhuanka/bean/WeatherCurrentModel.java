/*
 * Holds one weather reading as text: hour, temperature, condition and its codes, wind, humidity,
 * UV, sunrise and sunset, and air quality. The air quality part has a title, a code and a level,
 * plus a list of AqiModel details; the class also carries a clothing title and a temperature time.
 * The same type is used for each hourly entry in WeatherHourModel's list. Only getTempNum adds
 * logic; every other member is a plain getter or setter.
 */
package com.android.zeyizhuanka.bean;

import java.util.List;

/**
 * 当前天气实体
 */

public class WeatherCurrentModel extends BaseModel {
	private String Hour;
	private String Temperature;
	private String Weather;
	private String WeatherCode;
	private String WeatherType;
	private String WeatherDailyType;
	private String WindPower;
	private String WindDirection;
	private String Humidity;
	private String UvRays;
	private String SunBegin;
	private String SunEnd;
	private String AqiTitle;
	private String AqiCode;
	private String QualityType;
	private String Quality;
	/**
	 * Stays null until setAqiDetailList is called; the getter hands back this same list reference.
	 */
	private List<AqiModel> AqiDetailList;
	private String ClothesTitle;
	private String TemperatureTime;
	
	/**
	 * Converts Temperature to an int for numeric use: "23" gives 23 and "-5" gives -5. Null, "" or
	 * text such as "23.5" makes parseInt throw, and the catch returns -1 instead.
	 * WeatherDayModel's parsers fall back to 0 in the same case.
	 */
	public int getTempNum(){
		try{
			return Integer.parseInt(Temperature);//气温
		} catch(Exception e) {
			return -1;
		}
	}
	
	public String getHour() {
		return Hour;
	}
	public String getTemperature() {
		return Temperature;
	}
	public String getWeather() {
		return Weather;
	}
	public String getWeatherCode() {
		return WeatherCode;
	}
	public String getWeatherType() {
		return WeatherType;
	}
	public String getWeatherDailyType() {
		return WeatherDailyType;
	}
	public String getWindPower() {
		return WindPower;
	}
	public String getWindDirection() {
		return WindDirection;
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
	public String getAqiTitle() {
		return AqiTitle;
	}
	public String getAqiCode() {
		return AqiCode;
	}
	public String getQualityType() {
		return QualityType;
	}
	public String getQuality() {
		return Quality;
	}
	public List<AqiModel> getAqiDetailList() {
		return AqiDetailList;
	}
	public String getClothesTitle() {
		return ClothesTitle;
	}
	public String getTemperatureTime() {
		return TemperatureTime;
	}
	public void setHour(String hour) {
		Hour = hour;
	}
	public void setTemperature(String temperature) {
		Temperature = temperature;
	}
	public void setWeather(String weather) {
		Weather = weather;
	}
	public void setWeatherCode(String weatherCode) {
		WeatherCode = weatherCode;
	}
	public void setWeatherType(String weatherType) {
		WeatherType = weatherType;
	}
	public void setWeatherDailyType(String weatherDailyType) {
		WeatherDailyType = weatherDailyType;
	}
	public void setWindPower(String windPower) {
		WindPower = windPower;
	}
	public void setWindDirection(String windDirection) {
		WindDirection = windDirection;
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
	public void setAqiTitle(String aqiTitle) {
		AqiTitle = aqiTitle;
	}
	public void setAqiCode(String aqiCode) {
		AqiCode = aqiCode;
	}
	public void setQualityType(String qualityType) {
		QualityType = qualityType;
	}
	public void setQuality(String quality) {
		Quality = quality;
	}
	public void setAqiDetailList(List<AqiModel> aqiDetailList) {
		AqiDetailList = aqiDetailList;
	}
	public void setClothesTitle(String clothesTitle) {
		ClothesTitle = clothesTitle;
	}
	public void setTemperatureTime(String temperatureTime) {
		TemperatureTime = temperatureTime;
	}
	
	
}
