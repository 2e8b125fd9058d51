/*
 * Turns a server JSON reply into a Bundle and posts it to mainHandler as one Message whose what is
 * the request flag. The bundle starts as a failure. RequestModel.analyseRequestData decides
 * whether the reply succeeded; the data object is then read for ad-slot banner lists and handed to
 * the subclass's parseExtra before the raw reply is cached. The finally block attaches the bundle
 * and sends it on every path through the try, including early returns.
 */
package com.android.zeyizhuanka.net.response;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.zeyizhuanka.activity.BaseActivity;
import com.android.zeyizhuanka.bean.BannerModel;
import com.android.zeyizhuanka.bean.RequestModel;
import com.android.zeyizhuanka.util.JsonUtil;
import com.android.zeyizhuanka.util.StringUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Title ResponseHandler.java
 * @Description 响应数据处理类
 */

public abstract class ResponseHandler {
	/** 成功 */
	public static final String SUCCESS_CODE = "0";
	public static final String REQUEST_OK = "requset_ok";
	public static final String ERROR_CODE = "error_code";
	public static final String ERROR_MSG = "error_msg";
	public static final String STATUS_KEY = "s";
	public static final String KEY_DATA = "data";
	public static final String PARSE_ERROR = "数据解析异常";

	/**
	 * Data keys read as BannerModel lists; each key found becomes a bundle entry of the same name.
	 */
	public static final String[] AD_SLOT_KEYS = {
			"head_ad", "chaping",
			"xiaohongbao",
			"right_top_ad",
			"left_top_ad",
			"left_bottom_ad" };

	/**
	 * 处理响应数据，结果通过mainHandler发送
	 */
	public synchronized void handleResponse(String responseString,
			Handler mainHandler, int flag, BaseActivity activity,
			String cacheKey, String cacheInfo, int cacheIndex,
			boolean ignoreCache) {
		Message message = mainHandler.obtainMessage();
		message.what = flag;
		Bundle formatBundle = new Bundle();
		// 初始请求结果为失败
		formatBundle.putBoolean(REQUEST_OK, false);
		formatBundle.putString(ERROR_MSG, "亲，网络好像走丢了(T＿T)");

		try {
			// No answer (the server was not reached): the network message above.
			if (StringUtils.isNullOrBlank(responseString)) {
				return;
			}
			JSONObject responseJson = new JSONObject(responseString);
			RequestModel requestModel = JsonUtil
					.jsonObjectToClass(responseJson,RequestModel.class);
			if (requestModel.analyseRequestData(formatBundle, activity)) {
				String contentJson = responseJson.optString(KEY_DATA);
				if (contentJson == null) {
					formatBundle.putString(ERROR_MSG, PARSE_ERROR);
					return;
				}

				try {
					// A missing or non-object data field throws here, so the reply ends with the
					// parse-error message and is not cached.
					JSONObject json = new JSONObject(contentJson);
					parseBanners(json, formatBundle);
					parseExtra(new JSONObject(contentJson), formatBundle, flag);
					// Cache replays pass ignoreCache as true, so cached text is never written back
					// over itself.
					if (!ignoreCache && !StringUtils.isNullOrBlank(cacheKey)) {
						// The cache form is picked in order: cacheInfo if non-blank, else
						// cacheIndex unless it is -1, else plain text. For example, null info with
						// index 3 calls saveCacheInt.
						if (!StringUtils.isNullOrBlank(cacheInfo)) {
							activity.saveCacheString(cacheKey, responseString,
									cacheInfo);
						} else {
							if (-1 != cacheIndex) {
								activity.saveCacheInt(cacheKey, responseString,
										cacheIndex);
							} else {
								activity.saveCacheText(cacheKey, responseString);
							}
						}
					}
				} catch (Exception e) {
					formatBundle.putString(ERROR_MSG, PARSE_ERROR);
				}
			} else {
				formatBundle.putString(ERROR_MSG, requestModel.getError_msg());
			}
		} catch (JSONException e) {
			formatBundle.putString(ERROR_MSG, PARSE_ERROR);
		} finally {
			message.setData(formatBundle);
			mainHandler.sendMessage(message);
		}
	}

	public abstract void parseExtra(JSONObject requestData,
			Bundle formatBundle, int flag);

	private void parseBanners(JSONObject routeData, Bundle formatBundle)
			throws JSONException {
		// An empty data object counts as success. Otherwise REQUEST_OK becomes true only when at
		// least one ad slot is found; if none is, it keeps what analyseRequestData left.
		if (!StringUtils.isNullOrBlank(routeData.toString())&&!"{}".equals(routeData.toString())) {
			for (String key : AD_SLOT_KEYS) {
				if (routeData.has(key)) {
					String response = routeData.getString(key);
					if (response != null) {
						// A slot value that is not a JSON array throws JSONException, which the
						// caller turns into the parse-error message.
						List<BannerModel> list = JsonUtil
								.jsonArrayToList(new JSONArray(response),
										BannerModel.class);
						formatBundle.putSerializable(key,
								(Serializable) list);
						formatBundle.putBoolean(REQUEST_OK, true);
					} else {
						formatBundle.putString(ERROR_MSG, PARSE_ERROR);
					}
				}
			}
		}else{
			formatBundle.putBoolean(REQUEST_OK, true);
		}
	}
}
