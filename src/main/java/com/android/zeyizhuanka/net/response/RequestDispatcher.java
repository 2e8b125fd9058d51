/*
 * Replays cached responses through a ResponseHandler, so a screen can show stored data before, or
 * without, a network answer. Each send method reads the cache from the activity and, if the text
 * is not blank, dispatches it with ignoreCache true, so the handler does not write it back. The
 * boolean result tells the caller whether anything was dispatched.
 */
package com.android.zeyizhuanka.net.response;

import android.os.Handler;

import com.android.zeyizhuanka.activity.BaseActivity;
import com.android.zeyizhuanka.util.StringUtils;

/**
 * @Title RequestDispatcher.java
 * @Description 请求派发类
 */

public class RequestDispatcher {

	/**
	 * A runtime exception from handling is dropped; the failure message that handleResponse sends
	 * from its finally block still reaches the caller.
	 */
	public static void dispatchResponse(String responseString, int flag,
			ResponseHandler handler, BaseActivity activity, String cacheKey,
			Handler mainHandler, String cacheInfo, int cacheIndex,
			boolean ignoreCache) {
		try {
			handler.handleResponse(responseString, mainHandler, flag, activity,
					cacheKey, cacheInfo, cacheIndex, ignoreCache);
		} catch (Exception e) {
		}
	}
	
	public static boolean sendRequest(int flag, ResponseHandler handler,
			BaseActivity activity, String cacheKey, Handler mainHandler) {
		String cacheValue = activity.getCacheText(cacheKey);
		if (!StringUtils.isNullOrBlank(cacheValue)) {
			dispatchResponse(cacheValue, flag, handler, activity, cacheKey,
					mainHandler, null, -1, true);
			return true;
		}
		return false;
	}
	
	public static boolean sendRequestWithParam(int flag,
			ResponseHandler handler, BaseActivity activity, String cacheKey,
			Handler mainHandler, String cacheInfo, int cacheIndex) {
		// Unlike sendRequest, this reads getCacheString and passes cacheInfo and cacheIndex on to
		// the handler.
		String cacheValue = activity.getCacheString(cacheKey);
		if (!StringUtils.isNullOrBlank(cacheValue)) {
			dispatchResponse(cacheValue, flag, handler, activity, cacheKey,
					mainHandler, cacheInfo, cacheIndex, true);
			return true;
		}
		return false;
	}

}
