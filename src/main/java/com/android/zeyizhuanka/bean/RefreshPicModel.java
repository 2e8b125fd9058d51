/*
 * Describes one refresh background picture with a time window, an image and type flags, all stored
 * as Strings. HomeBottomMenuModel holds lists of these items.
 */
package com.android.zeyizhuanka.bean;

/**
* <p>Title: 刷新页面背景</p>
 */
public class RefreshPicModel extends BaseModel{
	private String startTime;
	private String endTime;
	/**
	 * showType, timeType and isWeekend start as "0", so they are non-null unless a setter assigns
	 * null; startTime, endTime and img start null.
	 */
	private String showType="0";//展示类型
	private String timeType="0";//时间类型
	private String img;
	private String isWeekend="0";
	
	
	public String getEndTime() {
		return endTime;
	}
	public String getImg() {
		return img;
	}
	public String getIsWeekend() {
		return isWeekend;
	}
	
	public String getShowType() {
		return showType;
	}
	public String getStartTime() {
		return startTime;
	}
	public String getTimeType() {
		return timeType;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setIsWeekend(String isWeekend) {
		this.isWeekend = isWeekend;
	}
	public void setShowType(String showType) {
		this.showType = showType;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setTimeType(String timeType) {
		this.timeType = timeType;
	}
	
	
	
}
