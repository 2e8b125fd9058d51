/*
 * Serializable holder for one app update's details: version code and name, platform, package path,
 * icon, md5, size, change title, change log and update flag. Every field is set and read through a
 * matching accessor with no checks, so values stay exactly as given, null included.
 */
package com.android.zeyizhuanka.bean;

import java.io.Serializable;

/**
 * App更新信息model
 *
 */
public class AppUpdateInfo implements Serializable {

	/**
	 * No method here gives this number a meaning; it is only stored and returned.
	 */
	private int sysNo;
	/**
	 * app版本号
	 */
	private int appVersionCode;
	/**
	 * app版本名称
	 */
	private String appVersionName;
	/**
	 * 平台
	 */
	private String platformType;
	/**
	 * app包路径
	 */
	private String appPath;
	/**
	 * app图标路径
	 */
	private String appIconUrl;
	/**
	 * app包校验md5值
	 */
	private String appMd5;
	/**
	 * app包大小
	 */
	private long appSize;
	/**
	 * 更新标题
	 */
	private String appChangeTitle;
	/**
	 * 更新日志
	 */
	private String appChangeLog;
	/**
	 * 更新标志
	 */
	private int appUpdateFlag;
	
	
	public String getAppChangeLog() {
		return appChangeLog;
	}
	public String getAppChangeTitle() {
		return appChangeTitle;
	}
	public String getAppIconUrl() {
		return appIconUrl;
	}
	public String getAppMd5() {
		return appMd5;
	}
	public String getAppPath() {
		return appPath;
	}
	/**
	 * The size is held as a long, so package sizes beyond the int range still fit.
	 */
	public long getAppSize() {
		return appSize;
	}
	/**
	 * Returned as a raw int; no constants here map its values to update behaviours.
	 */
	public int getAppUpdateFlag() {
		return appUpdateFlag;
	}
	public int getAppVersionCode() {
		return appVersionCode;
	}
	public String getAppVersionName() {
		return appVersionName;
	}
	
	public String getPlatformType() {
		return platformType;
	}
	
	public int getSysNo() {
		return sysNo;
	}
	/**
	 * The setters assign the argument directly with no validation, so a null or empty string is
	 * kept as is.
	 */
	public void setAppChangeLog(String appChangeLog) {
		this.appChangeLog = appChangeLog;
	}
	public void setAppChangeTitle(String appChangeTitle) {
		this.appChangeTitle = appChangeTitle;
	}
	public void setAppIconUrl(String appIconUrl) {
		this.appIconUrl = appIconUrl;
	}
	public void setAppMd5(String appMd5) {
		this.appMd5 = appMd5;
	}
	public void setAppPath(String appPath) {
		this.appPath = appPath;
	}
	public void setAppSize(long appSize) {
		this.appSize = appSize;
	}
	public void setAppUpdateFlag(int appUpdateFlag) {
		this.appUpdateFlag = appUpdateFlag;
	}
	public void setAppVersionCode(int appVersionCode) {
		this.appVersionCode = appVersionCode;
	}
	public void setAppVersionName(String appVersionName) {
		this.appVersionName = appVersionName;
	}
	public void setPlatformType(String platformType) {
		this.platformType = platformType;
	}
	public void setSysNo(int sysNo) {
		this.sysNo = sysNo;
	}	
	
}
