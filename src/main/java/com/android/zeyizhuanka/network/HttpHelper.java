/*
 * The network checks read the active NetworkInfo. requestUrl hands the GET to
 * HttpUrlHelper.getRequest with a fixed timeout.
 */
package com.android.zeyizhuanka.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.zeyizhuanka.activity.BaseActivity;

/**
 * 网络状态与简单的 GET 请求
 */
public class HttpHelper {
    /**
     * 10000, passed as the timeout argument to HttpUrlHelper.getRequest.
     */
    private static final int TIMEOUT = 10000;

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // null when there is no connectivity service or no active network, so both checks then
        // report false.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkOnline(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Only a connected Wi-Fi network counts; a connected mobile network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 返回响应内容，超时返回 ""，出错返回 null
     */
    public static String requestUrl(String url, BaseActivity activity) {
        return HttpUrlHelper.getRequest(url, activity, url.startsWith("https"), TIMEOUT);
    }
}
