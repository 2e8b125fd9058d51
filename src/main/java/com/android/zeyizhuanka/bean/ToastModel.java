/*
 * Holds a prompt sent by the server. isNull lets a caller skip a prompt that has nothing to show.
 */
package com.android.zeyizhuanka.bean;

import com.android.zeyizhuanka.util.StringUtils;

/**
 * 服务端下发的提示：type 0 文字 toast，1 任务结果 toast，2 确认对话框，3 banner 对话框
 */
public class ToastModel extends BaseModel {

	private String type;
	private String msg;
	private String title;
	private String description;
	/**
	 * 任务结果 toast 显示的秒数
	 */
	private String coin_time;
	/**
	 * 对话框点击时执行的 banner
	 */
	private BannerModel clickAction;

	/**
	 * 没有任何可显示的内容
	 */
	public boolean isNull() {
		// type and coin_time are not checked, so a model that has only those fields still counts
		// as empty.
		return StringUtils.isNullOrBlank(msg) && StringUtils.isNullOrBlank(title)
				&& StringUtils.isNullOrBlank(description) && clickAction == null;
	}

	public String getType() {
		return type;
	}

	public String getMsg() {
		return msg;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getCoin_time() {
		return coin_time;
	}

	public BannerModel getClickAction() {
		return clickAction;
	}
}
