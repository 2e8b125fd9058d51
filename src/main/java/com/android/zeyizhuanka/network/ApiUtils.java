package com.android.zeyizhuanka.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.android.zeyizhuanka.bean.ConstData;
import com.android.zeyizhuanka.bean.UserInfoModel;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.JsonUtil;
import com.android.zeyizhuanka.util.SharedPrefs;
import com.android.zeyizhuanka.util.StringUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.dispatch.Identifiers;

/**
 * The server's address and the paths of its interfaces. WelcomeActivity.loadDebugConfig may change
 * baseUrl and serverPort at run time, so the paths are relative: buildUrl joins a path that starts
 * with "/" to the current host.
 */
public class ApiUtils {
    /**
     * Read on every buildUrl call, so changes made by loadDebugConfig apply to later requests.
     */
    public static String baseUrl = "127.0.0.1";
    public static int serverPort = 80;

    public static final String BANNER_LIST_URL = "/api/banner";
    public static final String BOTTOM_MENU_URL = "/api/menu";
    public static final String AD_API = "/api/ad";
    public static final String CALLBACK_URL = "/api/callback";
    /** The banner's own banner_request is appended to it as it is. */
    public static final String BANNER_CLICK_URL = "/api/bannerclick";
    public static final String WEATHER_INFO_URL = "/api/weather";
    public static final String HUANGLI_INFO_URL = "/api/huangli";
    public static final String LOGIN_URL = "/api/user/login";
    public static final String USER_INFO_URL = "/api/user/info";
    public static final String BIND_TEL_URL = "/api/user/bindtel";
    public static final String APP_COIN_URL = "/api/coin";
    public static final String GUABAO_URL = "/api/guabao";

    // Web pages: opened through buildUrl, which also gives the logout page the session.
    public static final String ABOUT_US_URL = "/page/about";
    public static final String USER_AGREEMENT_URL = "/page/agreement";
    public static final String PRIVACY_POLICY_URL = "/page/privacy";
    public static final String LOGOUT_URL = "/page/logout";

    /**
     * Adds the parameters and the common parameters to the url, before its "#" part if any. The
     * values go in as given: callers encode the ones that need it.
     */
    public static String buildUrl(Context context, String url, Map<String, String> params) {
        // Caller parameters go in first, in their order. Common parameters with the same key then
        // overwrite their values, keeping the caller's position.
        LinkedHashMap<String, String> all = new LinkedHashMap<>();
        if (params != null) {
            all.putAll(params);
        }
        buildCommonParams(context, all);
        if (url.startsWith("/")) {
            url = "http://" + baseUrl + ":" + serverPort + url;
        }
        String hash = "";
        // The fragment is cut off and put back last. A query placed after '#' would become part of
        // the fragment.
        int index = url.indexOf('#');
        if (index >= 0) {
            hash = url.substring(index);
            url = url.substring(0, index);
        }
        // Never empty, because buildCommonParams always adds platform, version and deviceid.
        String query = toQueryString(all);
        // For example, "a?x=1" gets "&" and "a" gets "?", while "a?" and "a?x=1&" get nothing.
        if (!url.endsWith("?") && !url.endsWith("&")) {
            url += url.contains("?") ? "&" : "?";
        }
        return url + query + hash;
    }

    /**
     * What the server needs to know the device and the user: the session "s" given at login, the
     * user token, the device id and the app version, plus the URL parameters the server asked the
     * app to keep (url_params_map).
     */
    public static HashMap<String, String> buildCommonParams(Context context, HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        // The stored map goes in first, so the fixed keys below win over any of the same name.
        String urlParams = SharedPrefs.getString(context, ConstData.URL_PARAMS_MAP, "");
        if (!StringUtils.isNullOrBlank(urlParams)) {
            params.putAll(JsonUtil.jsonToStringMap(urlParams));
        }
        params.put("platform", "android");
        params.put("version", AppUtils.getVersionName(context));
        params.put("deviceid", Identifiers.getIdentifier(context));
        String s = SharedPrefs.getString(context, "s", "");
        // A blank session leaves the key out rather than sending it empty.
        if (!StringUtils.isNullOrBlank(s)) {
            params.put("s", s);
        }
        if (UserInfoModel.isLogin(context)) {
            params.put("usertoken", UserInfoModel.getToken(context));
        }
        return params;
    }

    /** "wifi", "mobile" (or the type's name) or "none". */
    public static String getNetworkName(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // A mobile network's type name "MOBILE" becomes "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : info.getTypeName().toLowerCase();
    }

    /**
     * The route of a link into the app (scheme zeyizhuanka or the app's own web host), which the
     * web pages do not load; "" for any other link.
     */
    public static String parseAppRoute(String url) {
        Uri uri = Uri.parse(url);
        if (ConstData.YFAN_WEATHER_SCHEME.equals(uri.getScheme()) || ConstData.YFAN_WEATHER_HOST.equals(uri.getHost())) {
            return uri.getHost() + uri.getPath();
        }
        return "";
    }

    public static String toQueryString(HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // A null value becomes "key=". Nothing is encoded here.
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return sb.toString();
    }
}
