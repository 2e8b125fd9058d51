package com.android.zeyizhuanka.bean;

/**
 * All fields are raw strings and every one may be null. No validation happens here.
 */
public class PushTagModel extends BaseModel {
	private String tagAction;//推送跳转字段
	private String tagName;
	private String tagProperty;//推送标签的属性
	private String keyword;
	/**
	 * trackEventName and trackContent are stored independently, so a model can carry one without
	 * the other.
	 */
	private String trackEventName;
	private String trackContent;
	/**
	 * @return the tagAction
	 */
	public String getTagAction() {
		return tagAction;
	}
	/**
	 * @return the tagName
	 */
	public String getTagName() {
		return tagName;
	}
	public String getTagProperty() {
		return tagProperty;
	}
	/**
	 * @return the keyword
	 */
	public String getKeyword() {
		return keyword;
	}
	/**
	 * @param tagAction the tagAction to set
	 */
	public void setTagAction(String tagAction) {
		this.tagAction = tagAction;
	}
	/**
	 * @param tagName the tagName to set
	 */
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	/**
	 * @param tagProperty the tagProperty to set
	 */
	public void setTagProperty(String tagProperty) {
		this.tagProperty = tagProperty;
	}
	/**
	 * @param keyword the keyword to set
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getTrackEventName() {
		return trackEventName;
	}
	public void setTrackEventName(String trackEventName) {
		this.trackEventName = trackEventName;
	}
	public String getTrackContent() {
		return trackContent;
	}
	public void setTrackContent(String trackContent) {
		this.trackContent = trackContent;
	}
	
}
