/*
 * Plain holder for one life-index entry (a title, a name and an image code, all text), used as the
 * item type of WeatherDayModel's LifeIndexList.
 */
package com.android.zeyizhuanka.bean;

public class WeatherLifeModel extends BaseModel {
	private String Title;
	private String Name;
	private String ImgCode;
	
	public String getTitle() {
		return Title;
	}
	public String getName() {
		return Name;
	}
	public String getImgCode() {
		return ImgCode;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public void setName(String name) {
		Name = name;
	}
	public void setImgCode(String imgCode) {
		ImgCode = imgCode;
	}
	
	
}
