/*
 * Usage statistics for one app, keyed by package name: total use time, first-use and last-use
 * timestamps, and launch count. The time fields are boxed Longs that stay null until set, so
 * callers must handle null before unboxing. The count is a primitive int that starts at 0.
 */
package com.android.zeyizhuanka.bean;

public class AppUseDataModel extends BaseModel {

	/**
	 * app包名
	 */
	private String appPackageName;
	/**
	 * app总使用时长
	 */
	private Long appUseTime;
	/**
	 * app首次使用的时间戳
	 */
	private Long appFirstUseTime;
	/**
	 * app上次使用的时间戳
	 */
	private Long appLastUseTime;
	/**
	 * 累计启动次数
	 */
	private int appLaunchCount;

	public AppUseDataModel() {
		super();
	}

	public Long getAppFirstUseTime() {
		return appFirstUseTime;
	}

	public Long getAppLastUseTime() {
		return appLastUseTime;
	}

	public int getAppLaunchCount() {
		return appLaunchCount;
	}

	public String getAppPackageName() {
		return appPackageName;
	}

	/**
	 * Returns null when no total has been set; unboxing it directly would throw.
	 */
	public Long getAppUseTime() {
		return appUseTime;
	}

	public void setAppFirstUseTime(Long appFirstUseTime) {
		this.appFirstUseTime = appFirstUseTime;
	}

	public void setAppLastUseTime(Long appLastUseTime) {
		this.appLastUseTime = appLastUseTime;
	}

	public void setAppLaunchCount(int appLaunchCount) {
		this.appLaunchCount = appLaunchCount;
	}

	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}

	public void setAppUseTime(Long appUseTime) {
		this.appUseTime = appUseTime;
	}

	/**
	 * Takes every value as given; nothing checks that the first use comes before the last use or
	 * that the count is non-negative.
	 */
	public AppUseDataModel(String appPackageName, Long appUseTime,
			Long appFirstUseTime, Long appLastUseTime, int appLaunchCount) {
		super();
		this.appPackageName = appPackageName;
		this.appUseTime = appUseTime;
		this.appFirstUseTime = appFirstUseTime;
		this.appLastUseTime = appLastUseTime;
		this.appLaunchCount = appLaunchCount;
	}

	/**
	 * Leaves all three time fields null and the launch count at 0, for an app with no recorded
	 * usage yet.
	 */
	public AppUseDataModel(String appPackageName) {
		super();
		this.appPackageName = appPackageName;
	}

}
