/*
 * Callback receiving download progress as a current length and total.
 */
package com.android.zeyizhuanka.update;

public interface ProgressListener {
	/**
	 * 下载进度回调
	 */
	void onProgress(int len, int total);
}
