/*
 * Callback handed an AppUpdateInfo describing the online app version.
 */
package com.android.zeyizhuanka.update;

import com.android.zeyizhuanka.bean.AppUpdateInfo;

public interface UpdateInfoListener {
	/**
	 * 接收在线版本信息
	 */
	void onUpdateInfo(AppUpdateInfo info);
}
