/*
 * Runs native actions on behalf of H5 pages inside a WebView. Each public static method takes the
 * WebView, the page's JSON arguments and a JsCallback, reaches the hosting activity through
 * webview.getContext(), and replies through sendResult. Replies are JSON envelopes from
 * getJSONObject: code 0 for success or -1 for failure, a message, and a result object. Most
 * methods first reject a null context, then branch on the activity type. BaseActivity covers
 * general actions; WebActivity or MainActivity covers flows that finish later, where the callback
 * is parked in the activity's jsCallback or pendingResultCallback field instead of being answered
 * at once. Handlers that check installed apps or a remote file size do that work on a new thread
 * and reply from it.
 */
package com.android.zeyizhuanka.jsbridge;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.zeyizhuanka.activity.BaseActivity;
import com.android.zeyizhuanka.activity.LoginActivity;
import com.android.zeyizhuanka.activity.MainActivity;
import com.android.zeyizhuanka.activity.WebActivity;
import com.android.zeyizhuanka.bean.BannerModel;
import com.android.zeyizhuanka.bean.FileInfoModel;
import com.android.zeyizhuanka.bean.SearchUrlModel;
import com.android.zeyizhuanka.bean.ShareModel;
import com.android.zeyizhuanka.bean.ToastModel;
import com.android.zeyizhuanka.bean.UserInfoModel;
import com.android.zeyizhuanka.util.AppUsageUtils;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.FileHelper;
import com.android.zeyizhuanka.util.JsonUtil;
import com.android.zeyizhuanka.util.SharedPrefs;
import com.android.zeyizhuanka.util.StringUtils;
import com.android.zeyizhuanka.util.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.dplus.UMADplus;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so it keeps no state between calls. Any state that spans a call, such as a parked
 * callback, dialog references or cached data, lives in the activities the handlers reach.
 */
public class JsBridgeHandler implements JsBridgeModule {

    /**
     * 发送结果码状态
     */
    private static void sendResult(int code, String msg, JSONObject data, JsCallback callback) {
        // A null callback turns the reply into a no-op, so the handlers below call sendResult
        // without checking the callback themselves.
        if (callback != null) {
            callback.sendResult(getJSONObject(code, msg, data));
        }
    }

    /**
     * Builds the reply envelope {"code": resultCode, "msg": msg, "result": result}; if a put
     * throws JSONException the stack trace is printed and null is returned instead.
     */
    public static JSONObject getJSONObject(int resultCode, String msg, JSONObject result) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", resultCode);
            jsonObject.put("msg", msg);
            // putOpt leaves out the "result" key when result is null. Within this class every
            // caller passes a non-null object, so replies carry at least an empty {} there.
            jsonObject.putOpt("result", result);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 关闭当前页面，传 orderString 时跳转到指定页面
     */
    public static void finishCurrentActivity(WebView webview, JSONObject jsonObject, JsCallback callback) {
        // The context is the activity that hosts the WebView; every branch below depends on its
        // concrete type.
        Context context = webview.getContext();
        if (context == null) {
            sendResult(-1, "context为空", new JSONObject(), callback);
            return;
        }
        if (context instanceof BaseActivity) {
            try {
                // getString throws JSONException when "orderString" is absent; the catch only
                // prints it, so a missing key falls through to a plain finish(). A blank value
                // also skips the jump and falls through to finish().
                String orderString = jsonObject.getString("orderString");
                if (!StringUtils.isNullOrBlank(orderString)) {
                    // The value is parsed as an int page index; for example "2" selects tab 2 in
                    // MainActivity or is put under "skipToPage" for goHome. In both cases the
                    // activity is not finished here, and success is sent before returning.
                    if (context instanceof MainActivity) {
                        ((MainActivity) context).selectTab(Integer.valueOf(orderString), false);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("skipToPage", Integer.valueOf(orderString));
                        ((BaseActivity) context).goHome(bundle);
                    }
                    sendResult(0, "成功", new JSONObject(), callback);
                    return;
                }
            } catch (JSONException e) {
                // Swallowing the exception is what lets a call without "orderString" reach the
                // finish() below.
                e.printStackTrace();
            }
            ((BaseActivity) context).finish();
            sendResult(0, "成功", new JSONObject(), callback);

        } else {
            sendResult(-1, "activity为空", new JSONObject(), callback);
        }
    }

    /**
     * 关闭dialog
     */
    public static void finishCurrentDialog(WebView webview, JSONObject jsonObject, JsCallback callback) {
        // Closes overlays on the hosting activity without finishing the activity itself.
        Context context = webview.getContext();
        if (context == null) {
            sendResult(-1, "context为空", new JSONObject(), callback);
            return;
        }
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            // adDialog may not exist, hence the null check; dismissActionDialog is still called
            // afterwards, so both kinds of dialog are closed in one call.
            if (baseActivity.adDialog != null) {
                baseActivity.adDialog.dismiss();
            }
            baseActivity.dismissActionDialog();
            sendResult(0, "成功", new JSONObject(), callback);
        } else {
            sendResult(-1, "activity为空", new JSONObject(), callback);
        }
    }

    /**
     * 添加umeng事件统计
     */
    public static void addUmengTrack(WebView webview, JSONObject jsonObject, JsCallback callback) {
        if (StringUtils.isNullOrBlank(jsonObject.toString())) {
            sendResult(-1, "参数为空", new JSONObject(), callback);
            return;
        }
        Context context = webview.getContext();
        if (context == null) {
            sendResult(-1, "context为空", new JSONObject(), callback);
            return;
        }
        if (context instanceof BaseActivity) {
            try {
                // eventName is optional and defaults to an empty string, which is then passed on
                // as the event name.
                String event_name = "";
                if (jsonObject.has("eventName")) {
                    event_name = jsonObject.getString("eventName");
                }
                // The event is only tracked when "extendParams" is present; without it the call
                // still replies "添加成功" but tracks nothing.
                if (jsonObject.has("extendParams")) {
                    ((BaseActivity) context).trackBannerEvent(context, "", event_name, jsonObject.getString("extendParams"));
                }
                sendResult(0, "添加成功", new JSONObject(), callback);
            } catch (Exception e) {
                // Catches any exception from reading the arguments or from trackBannerEvent and
                // reports it as a parameter error.
                sendResult(-1, "参数error", new JSONObject(), callback);
            }
        } else {
            sendResult(-1, "activity为空", new JSONObject(), callback);
        }
    }

    /**
     * H5通知客户端分享内容
     */
    public static void shareContent(WebView webView, JSONObject jsonObject, JsCallback callback) {
        Context context = webView.getContext();
        if (context == null) {
            sendResult(-1, "context为空", new JSONObject(), callback);
            return;
        }
        try {
            // JsonUtil maps the page's JSON onto a ShareModel; a null model is answered with a
            // parse error before any dialog opens.
            ShareModel shareModel = JsonUtil.jsonObjectToClass(jsonObject, ShareModel.class);
            if (shareModel == null) {
                sendResult(-1, "参数解析错误", new JSONObject(), callback);
                return;
            }
            if (context instanceof WebActivity) {
                WebActivity webActivity = (WebActivity) context;
                // On this path no result is sent here; the callback is stored in the activity
                // before the share dialog opens, leaving the reply to the activity's share flow.
                webActivity.jsCallback = callback;
                webActivity.showShareDialog(shareModel);
            } else if (context instanceof MainActivity) {
                MainActivity activity = ((MainActivity) context);
                // MainActivity keeps its deferred callback in pendingResultCallback rather than
                // jsCallback; the behaviour is otherwise the same as the WebActivity branch.
                activity.pendingResultCallback = callback;
                activity.showShareDialog(shareModel);
            } else {
                sendResult(-1, "activity为空", new JSONObject(), callback);
            }
        } catch (Exception e) {
            sendResult(-1, "参数解析错误", new JSONObject(), callback);
        }
    }

    /**
     * H5通知客户端打开第三方App 根据packageName打开install的第三方的app
     */
    public static void openThirdAPP(WebView webView, JSONObject jsonObject, JsCallback callback) {
        final Context context = webView.getContext();
        if (context == null) {
            sendResult(-1, "context为空", new JSONObject(), callback);
            return;
        }
        // optString returns "" for a missing key, so absent and blank package names get the same
        // "参数为空" reply.
        String packageName = jsonObject.optString("packageName");
        if (StringUtils.isNullOrBlank(packageName)) {
            sendResult(-1, "参数为空", new JSONObject(), callback);
            return;
        }
        if (StringUtils.isNullOrBlank(packageName)) {
            sendResult(-1, "参数为空", new JSONObject(), callback);
            return;
        }
        // openApp reports whether the app could be launched. On false, the user sees a toast
        // asking them to install the app and the page receives -1.
        if (AppUsageUtils.openApp(context, packageName, "")) {
            sendResult(0, "ok", new JSONObject(), callback);
        } else {
            Toast.makeText(context, "请先安装app客户端", Toast.LENGTH_LONG).show();
            sendResult(-1, "打开失败", new JSONObject(), callback);
        }
    }

    /**
     * h5通知客户端跳转到对应页面
     */
    public static void tagsSkip(WebView webview, final JSONObject jsonObject, final JsCallback callback) {
        // Asks the hosting BaseActivity to navigate based on a SearchUrlModel, reusing the
        // activity's banner-click handling.
        if (StringUtils.isNullOrBlank(jsonObject.toString())) {
            sendResult(-1, "参数为空", new JSONObject(), callback);
            return;
        }
        Context context = webview.getContext();
        if (context == null) {
            sendResult(-1, "context为空", new JSONObject(), callback);
            return;
        }
        if (context instanceof BaseActivity) {
            try {
                BaseActivity activity = (BaseActivity) context;
                // If mapping yields null the method returns without sending any reply.
                SearchUrlModel searchUrlModel = JsonUtil.jsonObjectToClass(jsonObject, SearchUrlModel.class);
                if (searchUrlModel == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                // fillPageTrackBundle seeds the bundle with tracking data built from the model's
                // name and the WebView's current page title, before any extra params are added.
                activity.fillPageTrackBundle("", searchUrlModel.getName(), webview.getTitle(), bundle);
                String extendParams = searchUrlModel.getExtendParams();
                HashMap<String, String> mHashMap = null;
                // With no extendParams, a brace-wrapped type:value string is built for the banner
                // params; for example type "url" and value "abc" give "{url:abc}". mHashMap stays
                // null in this case.
                if (StringUtils.isNullOrBlank(extendParams)) {
                    extendParams = new StringBuffer().append("{").append(searchUrlModel.getType()).append(":").append(searchUrlModel.getValue()).append("}").toString();
                } else {
                    // Otherwise each entry of the parsed extendParams map is copied into the
                    // bundle, and the map is kept for the openMinApp lookup below.
                    mHashMap = JsonUtil.jsonToStringMap(extendParams);
                    if (mHashMap != null && mHashMap.size() > 0) {
                        for (String key : mHashMap.keySet()) {
                            bundle.putString(key, mHashMap.get(key));
                        }
                    }
                }
                // The search fields are copied onto a BannerModel so handleBannerAction can treat
                // this request exactly like a banner tap; the name serves as both sub_name and
                // title.
                BannerModel bannerModel = new BannerModel();
                bannerModel.setSub_value(searchUrlModel.getValue());
                bannerModel.setSub_type(searchUrlModel.getType());
                bannerModel.setSub_name(searchUrlModel.getName());
                bannerModel.setBanner_title(searchUrlModel.getName());
                bannerModel.setBanner_params(extendParams);
                // For "openMinApp", sub_name is overwritten with the "openMinPageUrl" entry from
                // extendParams, or left empty when there is none or when extendParams was blank.
                if ("openMinApp".equals(bannerModel.getSub_type())) {
                    bannerModel.setSub_name("");
                    if (mHashMap != null && mHashMap.size() > 0 && mHashMap.containsKey("openMinPageUrl")) {
                        bannerModel.setSub_name(mHashMap.get("openMinPageUrl"));
                    }
                }
                // Navigation happens inside handleBannerAction; this path sends no success reply,
                // only failures are reported.
                activity.handleBannerAction(bannerModel, bundle);
            } catch (Exception e) {
                sendResult(-1, "参数转对象error", new JSONObject(), callback);
            }
        } else {
            sendResult(-1, "activity为空", new JSONObject(), callback);
        }
    }

    /**
     * 获取H5通用需要参数
     */
    public static void getClientInfo(WebView webview, JSONObject jsonObject, JsCallback callback) {
        Context context = webview.getContext();
        if (context == null) {
            sendResult(-1, "context为空", new JSONObject(), callback);
            return;
        }
        // buildCommonParams supplies the shared client parameters object, which is returned to the
        // page as the result; null is answered with a plain error.
        JSONObject result = BaseActivity.buildCommonParams(context);
        if (result != null) {
            sendResult(0, "ok", result, callback);
        } else {
            sendResult(-1, "error", new JSONObject(), callback);
        }
    }

    /**
     * 复制到系统剪贴板
     */
    public static boolean copyToClipBoard(WebView webview, JSONObject jsonObject, JsCallback callback) {
        // Returns true only after a non-blank clipboard text has been accepted and success sent,
        // and false on the two early failures.
        Context context = webview.getContext();
        if (context == null) {
            sendResult(-1, "context为空", new JSONObject(), callback);
            return false;
        }
        // Both values come from optString, so a missing "tipMsg" becomes "" and is passed to
        // copyToClipboard as is.
        String copy_content = jsonObject.optString("clipBoard");
        String tip_msg = jsonObject.optString("tipMsg");
        if (StringUtils.isNullOrBlank(copy_content)) {
            sendResult(-1, "参数为空", new JSONObject(), callback);
            return false;
        }
        // The copy itself needs a BaseActivity, since copyToClipboard takes one.
        if (context instanceof BaseActivity) {
            AppUtils.copyToClipboard((BaseActivity) context, copy_content, tip_msg);
        }
        sendResult(0, "ok", new JSONObject(), callback);
        return true;
    }

    /**
     * 打开图片库
     */
    public static void openPictures(WebView webview, JSONObject jsonObject, JsCallback callback) {
        Context context = webview.getContext();
        if (context == null) {
            sendResult(-1, "context为空", new JSONObject(), callback);
            return;
        }
        if (context instanceof WebActivity) {
            WebActivity webActivity = (WebActivity) context;
            try {
                // The callback is stored before openAlbum runs, so it is already in place when the
                // album flow uses it. If openAlbum throws, the failure is sent from here instead.
                webActivity.jsCallback = callback;
                webActivity.openAlbum();
            } catch (Exception e) {
                sendResult(-1, "参数转对象error", new JSONObject(), callback);
            }
        } else {
            sendResult(-1, "activity为空", new JSONObject(), callback);
        }
    }

    /**
     * 打开图片库和照相机功能
     */
    public static void openPicturesAndCamera(WebView webview, JSONObject jsonObject, JsCallback callback) {
        Context context = webview.getContext();
        if (context == null) {
            sendResult(-1, "context为空", new JSONObject(), callback);
            return;
        }

        if (context instanceof WebActivity) {
            WebActivity webActivity = (WebActivity) context;
            try {
                // Same pattern as openPictures, but showChooserDialog lets the user pick either
                // the album or the camera.
                webActivity.jsCallback = callback;
                webActivity.showChooserDialog();
            } catch (Exception e) {
                sendResult(-1, "参数转对象error", new JSONObject(), callback);
            }
        } else {
            sendResult(-1, "activity为空", new JSONObject(), callback);
        }
    }

    /**
     * 退出登录
     */
    public static void exitLogin(WebView webview, JSONObject jsonObject, JsCallback callback) {
        Context context = webview.getContext();
        if (context == null) {
            sendResult(-1, "context为空", new JSONObject(), callback);
            return;
        }
        try {
            if (context instanceof BaseActivity) {
                // UserInfoModel.exitLogin does the logout work on the BaseActivity; any exception
                // it throws is reported as "参数解析错误".
                UserInfoModel.exitLogin((BaseActivity) context);
                sendResult(0, "退出登录成功", new JSONObject(), callback);
            }
        } catch (Exception e) {
            sendResult(-1, "参数解析错误", new JSONObject(), callback);
        }
    }

    /**
     * 用户登录校验
     * 已登录则返回客户端信息，未登录则打开登录页
     */
    public static void goLogin(final WebView webview, JSONObject jsonObject, JsCallback callback) {
        final Context context = webview.getContext();
        if (context == null) {
            sendResult(-1, "context为空", new JSONObject(), callback);
            return;
        }
        // Login state is read as an int from SharedPrefs under "uer_login_flaSg", defaulting to 0;
        // only the value 1 counts as logged in. In that case the reply is exactly what
        // getClientInfo would send.
        if (1 == SharedPrefs.getInt(context, "uer_login_flaSg", 0)) {
            getClientInfo(webview, jsonObject, callback);
        } else {
            if (context instanceof WebActivity) {
                WebActivity webActivity = (WebActivity) context;
                // When not logged in, LoginActivity is started for a result with the activity's
                // own request code, and the callback waits in the activity's field for that
                // result.
                webActivity.jsCallback = callback;
                webActivity.openPageWithBundle(LoginActivity.class, null, WebActivity.REQUEST_LOGIN);
            } else if (context instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) context;
                mainActivity.pendingResultCallback = callback;
                mainActivity.openPageWithBundle(LoginActivity.class, null, MainActivity.LOGIN_REQUEST_CODE);
            } else {
                sendResult(-1, "activity为空", new JSONObject(), callback);
            }
        }
    }

    /**
     * 取消下载
     */
    public static void stopDownload(WebView webview, JSONObject jsonObject, JsCallback callback) {
        Context context = webview.getContext();
        if (context == null) {
            sendResult(-1, "context为空", new JSONObject(), callback);
            return;
        }
        if (StringUtils.isNullOrBlank(jsonObject.toString())) {
            sendResult(-1, "参数为空", new JSONObject(), callback);
            return;
        }
        try {
            // The download to cancel is identified by a FileInfoModel mapped from the arguments.
            // Only a WebActivity host gets cancelDownload and the success reply.
            FileInfoModel fileInfoModel = JsonUtil.jsonObjectToClass(jsonObject, FileInfoModel.class);
            if (context instanceof WebActivity) {
                WebActivity webActivity = (WebActivity) context;
                webActivity.cancelDownload(fileInfoModel);
                sendResult(0, "确认成功", new JSONObject(), callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendResult(-1, "参数error", new JSONObject(), callback);
        }
    }

    /**
     * 分享到微信，未指定平台时使用默认平台
     */
    public static void shareContentForWeiXin(WebView webview, JSONObject jsonObject, JsCallback callback) {
        Context context = webview.getContext();
        if (context == null) {
            sendResult(-1, "context为空", new JSONObject(), callback);
            return;
        }
        try {
            ShareModel shareModel = JsonUtil.jsonObjectToClass(jsonObject, ShareModel.class);
            if (shareModel == null) {
                sendResult(-1, "参数解析错误", new JSONObject(), callback);
                return;
            }
            if (StringUtils.isNullOrBlank(shareModel.getPlatform())) {
                // When the page names no platform, "2,1" is filled in before the shared dialog
                // opens. Otherwise this follows the same path as shareContent.
                shareModel.setPlatform("2,1");
            }
            if (context instanceof WebActivity) {
                WebActivity webActivity = (WebActivity) context;
                webActivity.jsCallback = callback;
                webActivity.showShareDialog(shareModel);
            } else if (context instanceof MainActivity) {
                MainActivity activity = ((MainActivity) context);
                activity.pendingResultCallback = callback;
                activity.showShareDialog(shareModel);
            } else {
                sendResult(-1, "activity为空", new JSONObject(), callback);
            }
        } catch (Exception e) {
            sendResult(-1, "参数解析错误", new JSONObject(), callback);
        }
    }

    /**
     * 打开一个小程序
     */
    public static void openMinApp(WebView webview, JSONObject jsonObject, JsCallback callback) {
        Context context = webview.getContext();
        if (context == null) {
            sendResult(-1, "context为空", new JSONObject(), callback);
            return;
        }
        try {
            ShareModel shareModel = JsonUtil.jsonObjectToClass(jsonObject, ShareModel.class);
            if (shareModel == null) {
                sendResult(-1, "参数解析错误", new JSONObject(), callback);
                return;
            }
            // The WeChat API object is created with minAppId when the page supplies one; the mini
            // program itself is then chosen by userName.
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, StringUtils.isNullOrBlank(shareModel.getMinAppId()) ? "YOUR_WECHAT_APP_ID" : shareModel.getMinAppId());
            WXLaunchMiniProgram.Req launchMiniProgramReq = new WXLaunchMiniProgram.Req();
            launchMiniProgramReq.userName = shareModel.getMinAppName();
            // path is only set when a mini program name is present, and it comes from
            // minAppSharePath.
            if (!StringUtils.isNullOrBlank(shareModel.getMinAppName())) {
                launchMiniProgramReq.path = shareModel.getMinAppSharePath();
            }
            // Always asks for the release build of the mini program.
            launchMiniProgramReq.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            iwxapi.sendReq(launchMiniProgramReq);
            // Success here means the request was handed to the SDK through sendReq; it does not
            // wait for WeChat's response.
            sendResult(0, "打开成功", new JSONObject(), callback);
        } catch (Exception e) {
            sendResult(-1, "参数解析错误", new JSONObject(), callback);
        }
    }

    /**
     * 判断当前设备是否已安装对应包名的应用
     */
    public static void checkApkInstalled(final WebView webview, final JSONObject jsonObject, final JsCallback callback) {
        final Context context = webview.getContext();
        if (context == null) {
            sendResult(-1, "context为空", new JSONObject(), callback);
            return;
        }
        // Checking the package runs on a fresh thread, so the reply reaches the callback from that
        // thread rather than the caller's.
        if (StringUtils.isNullOrBlank(jsonObject.toString())) {
            sendResult(-1, "参数为空", new JSONObject(), callback);
            return;
        }
        //新起一个线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getString throws JSONException when "packageName" is missing, which becomes
                    // a "参数error" reply.
                    String packageName = jsonObject.getString("packageName");
                    JSONObject resultObj = new JSONObject();
                    if (AppUsageUtils.isAppInstalled(context, packageName)) {
                        // checkStatus is sent as the string "1" or "0", not as a boolean.
                        resultObj.put("checkStatus", "1");
                    } else {
                        resultObj.put("checkStatus", "0");
                    }
                    sendResult(0, "确认成功", resultObj, callback);
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendResult(-1, "参数error", new JSONObject(), callback);
                }
            }
        }).start();
    }

    /**
     * 获取设备中已安装的 app 列表：needCurrentListData 为 1 或 context 不是 BaseActivity 时实时查询，否则使用缓存的 appListMap（为空时再实时查询），
     * 包名以 ; 拼接后返回给 h5
     */
    public static void getInstalledApps(WebView webview, JSONObject jsonObject, JsCallback callback) {
        final Context context = webview.getContext();
        if (context == null) {
            sendResult(-1, "context为空", new JSONObject(), callback);
            return;
        }
        //新起一个线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, Object> installedApps;
                    // A live query is made when needCurrentListData is exactly the string "1", or
                    // when the host is not a BaseActivity and has no cache to read.
                    if ((jsonObject.has("needCurrentListData") && "1".equals(jsonObject.getString("needCurrentListData")))
                            || !(context instanceof BaseActivity)) {
                        installedApps = AppUsageUtils.getInstalledApps(context);
                    } else {
                        // Otherwise the cached "appListMap" string is parsed back into a map; an
                        // empty map falls back to a live query.
                        installedApps = JsonUtil.jsonToStringObjectMap(((BaseActivity) context).getCacheString("appListMap"));
                        if (installedApps.size() == 0) {
                            installedApps = AppUsageUtils.getInstalledApps(context);
                        }
                    }
                    // Package names are joined with a trailing ";"; for example keys a.b and c.d
                    // give "a.b;c.d;". HashMap iteration order is unspecified, so the order of the
                    // list is too.
                    if (installedApps != null && installedApps.size() > 0) {
                        StringBuilder appList = new StringBuilder();
                        for (String insPkg : installedApps.keySet()) {
                            appList.append(insPkg).append(";");
                        }
                        JSONObject resultObj = new JSONObject();
                        resultObj.put("apps", appList.toString());
                        sendResult(0, "确认成功", resultObj, callback);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendResult(-1, "参数error", new JSONObject(), callback);
                }
            }
        }).start();
    }

    /**
     * 获取签名，返回签名 sign 及签名时间 signdate
     */
    public static void getSign(WebView webview, JSONObject jsonObject, JsCallback callback) {
        Context context = webview.getContext();
        if (context == null) {
            sendResult(-1, "context为空", new JSONObject(), callback);
            return;
        }
        try {
            // The sign date is taken once and used both as input to generateSign and in the reply,
            // so the page receives the exact date the signature was computed with.
            String signDate = AppUtils.getSignDate();
            String refSysNo = "";
            // refsysno is optional and defaults to "". actiontype is required: getString throws
            // JSONException when it is missing, giving "参数error".
            if (jsonObject.has("refsysno")) {
                refSysNo = jsonObject.getString("refsysno");
            }
            String sign = AppUtils.generateSign(context, jsonObject.getString("actiontype"), refSysNo, signDate);
            // 返回签名结果给 H5
            JSONObject signObj = new JSONObject();
            signObj.put("sign", sign);
            signObj.put("signdate", signDate);
            sendResult(0, "获取成功", signObj, callback);
        } catch (JSONException e) {
            e.printStackTrace();
            sendResult(-1, "参数error", new JSONObject(), callback);
        }
    }

    /**
     * 检测下载文件是否存在且大小与远程文件一致
     */
    public static void checkDownloadFileExist(WebView webview, JSONObject jsonObject, JsCallback callback) {
        Context context = webview.getContext();
        if (context == null) {
            sendResult(-1, "context为空", new JSONObject(), callback);
            return;
        }
        if (StringUtils.isNullOrBlank(jsonObject.toString())) {
            sendResult(-1, "参数为空", new JSONObject(), callback);
            return;
        }
        try {
            // The FileInfoModel supplies both the local file path and the remote URL to compare
            // against.
            FileInfoModel fileInfoModel = JsonUtil.jsonObjectToClass(jsonObject, FileInfoModel.class);
            final File file = new File(fileInfoModel.getFilePath());
            // A missing local file is answered at once; only an existing file needs the remote
            // size check.
            if (file.exists()) {
                //新起一个线程
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The remote length is fetched on a background thread. The file counts as
                        // present only when the local length equals the remote length exactly, so
                        // a partial download reports "文件不存在".
                        if (file.length() == FileHelper.getRemoteFileLength(fileInfoModel.getUrl())) {
                            sendResult(0, "文件存在", new JSONObject(), callback);
                        } else {
                            sendResult(-1, "文件不存在", new JSONObject(), callback);
                        }
                    }
                }).start();
            } else {
                sendResult(-1, "文件不存在", new JSONObject(), callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendResult(-1, "参数error", new JSONObject(), callback);
        }
    }

    /**
     * 下载文件
     */
    public static void fileDownload(WebView webview, JSONObject jsonObject, JsCallback callback) {
        Context context = webview.getContext();
        if (context == null) {
            sendResult(-1, "context为空", new JSONObject(), callback);
            return;
        }
        if (StringUtils.isNullOrBlank(jsonObject.toString())) {
            sendResult(-1, "参数为空", new JSONObject(), callback);
            return;
        }
        try {
            // Only a WebActivity host starts the download and gets "确认成功". The reply confirms the
            // request was accepted, not that the download finished.
            FileInfoModel fileInfoModel = JsonUtil.jsonObjectToClass(jsonObject, FileInfoModel.class);
            if (context instanceof WebActivity) {
                WebActivity webActivity = (WebActivity) context;
                webActivity.startDownload(fileInfoModel);
                sendResult(0, "确认成功", new JSONObject(), callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendResult(-1, "参数error", new JSONObject(), callback);
        }
    }

    /**
     * 安装文件
     */
    public static void installApkFile(WebView webview, JSONObject jsonObject, JsCallback callback) {
        Context context = webview.getContext();
        if (context == null) {
            sendResult(-1, "context为空", new JSONObject(), callback);
            return;
        }
        if (StringUtils.isNullOrBlank(jsonObject.toString())) {
            sendResult(-1, "参数为空", new JSONObject(), callback);

            return;
        }
        try {
            FileInfoModel fileInfoModel = JsonUtil.jsonObjectToClass(jsonObject, FileInfoModel.class);
            final File file = new File(fileInfoModel.getFilePath());
            // Installation is only attempted for an existing file. The reply follows installApk's
            // boolean: true gives "文件安装", false gives "文件安装失败".
            if (file.exists()) {
                if (FileHelper.installApk(fileInfoModel.getFilePath(), context)) {
                    sendResult(0, "文件安装", new JSONObject(), callback);
                } else {
                    sendResult(-1, "文件安装失败", new JSONObject(), callback);
                }
            } else {
                sendResult(-1, "文件不存在", new JSONObject(), callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendResult(-1, "参数error", new JSONObject(), callback);
        }
    }

    /**
     * 运营活动广告信息弹出 dialog
     */
    public static void showAdAwardDialog(WebView webview, JSONObject jsonObject, JsCallback callback) {
        Context context = webview.getContext();
        if (context == null) {
            sendResult(-1, "context为空", new JSONObject(), callback);
            return;
        }
        try {
            // All three conditions must hold; otherwise "参数error" is sent without opening
            // anything.
            if (context instanceof BaseActivity && jsonObject != null && jsonObject.has("extendParams")) {
                String extendParams = jsonObject.getString("extendParams");
                // extendParams is a JSON string inside the arguments; it is parsed into a string
                // map that showInfoDialog uses to fill the dialog.
                HashMap<String, String> mHashMap = JsonUtil.jsonToStringMap(extendParams);
                ((BaseActivity) context).showInfoDialog(mHashMap);
                sendResult(0, "确认成功", new JSONObject(), callback);
            } else {
                sendResult(-1, "参数error", new JSONObject(), callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendResult(-1, "参数error", new JSONObject(), callback);
        }
    }

    /**
     * Dismisses the action dialog of a BaseActivity host; the catch answers with "参数error" if
     * dismissal throws.
     */
    public static void closeFullScreenWebDialog(WebView webview, JSONObject jsonObject, JsCallback callback) {
        Context context = webview.getContext();
        if (context == null) {
            sendResult(-1, "context为空", new JSONObject(), callback);
            return;
        }
        try {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).dismissActionDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendResult(-1, "参数error", new JSONObject(), callback);
        }
    }


    /**
     * 是否开启了通知权限
     */
    public static void isOpenedRemoteNotification(WebView webview, JSONObject jsonObject, JsCallback callback) {
        Context context = webview.getContext();
        if (context == null) {
            sendResult(-1, "context为空", new JSONObject(), callback);
            return;
        }
        try {
            JSONObject resultObject = new JSONObject();
            // "opened" is sent as the string "1" or "0", depending on whether notifications are
            // enabled for the app.
            if (AppUtils.isNotificationEnabled(context)) {
                resultObject.put("opened", "1");
            } else {
                resultObject.put("opened", "0");
            }
            sendResult(0, "获取成功", resultObject, callback);
        } catch (JSONException e) {
            e.printStackTrace();
            sendResult(-1, "参数error", new JSONObject(), callback);
        }
    }

    /**
     * 播放视频广告
     */
    public static void showAdVideo(WebView webview, JSONObject jsonObject, JsCallback callback) {
        if (StringUtils.isNullOrBlank(jsonObject.toString())) {
            sendResult(-1, "参数为空", new JSONObject(), callback);
            return;
        }
        Context context = webview.getContext();
        if (context == null) {
            sendResult(-1, "context为空", new JSONObject(), callback);
            return;
        }
        if (context instanceof BaseActivity) {
            // actiontype is required and passed as is to showRewardVideo. The success reply means
            // only that the request was handed to the activity.
            if (jsonObject.has("actiontype")) {
                BaseActivity activity = (BaseActivity) context;
                try {
                    activity.showRewardVideo(jsonObject.getString("actiontype"));
                    sendResult(0, "传递成功", new JSONObject(), callback);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                sendResult(-1, "参数错误", new JSONObject(), callback);
            }
        } else {
            sendResult(-1, "activity为空", new JSONObject(), callback);
        }
    }

    /**
     * 友盟超级属性操作：type=1 注销，2 清除全部，3 获取指定属性，4 获取全部属性，其余为注册
     */
    public static void registerSuperProperty(WebView webview, JSONObject jsonObject, JsCallback callback) {
        if (StringUtils.isNullOrBlank(jsonObject.toString())) {
            sendResult(-1, "参数为空", new JSONObject(), callback);
            return;
        }
        Context context = webview.getContext();
        if (context == null) {
            sendResult(-1, "context为空", new JSONObject(), callback);
            return;
        }
        if (context instanceof BaseActivity) {
            try {
                // Missing fields get defaults: propertyName becomes "", propertyValue becomes null
                // through opt, and type becomes 0.
                String propertyName = jsonObject.optString("propertyName", "");
                Object propertyValue = jsonObject.opt("propertyValue");
                int type = jsonObject.optInt("type", 0);
                JSONObject result = new JSONObject();
                // Types 1 to 4 go straight to UMADplus. Any other type, including the default 0,
                // registers the property through the activity's registerSuperProperty.
                switch (type) {
                    case 1:
                        UMADplus.unregisterSuperProperty(context, propertyName);
                        break;
                    case 2:
                        UMADplus.clearSuperProperties(context);
                        break;
                    case 3:
                        // Only types 3 and 4 put a "value" into the result; for the other types
                        // the page receives an empty result object.
                        result.put("value", UMADplus.getSuperProperty(context, propertyName));
                        break;
                    case 4:
                        result.put("value", UMADplus.getSuperProperties(context));
                        break;
                    default:
                        ((BaseActivity) context).registerSuperProperty(context, propertyName, propertyValue);
                        break;
                }
                sendResult(0, "操作成功", result, callback);
            } catch (Exception e) {
                sendResult(-1, "参数error", new JSONObject(), callback);
            }
        } else {
            sendResult(-1, "activity为空", new JSONObject(), callback);
        }
    }

    /**
     * 本地 k-v 存储：type=1 保存，2 读取，3 删除，4 清空
     */
    public static void savePreferenceData(WebView webview, JSONObject jsonObject, JsCallback callback) {
        if (StringUtils.isNullOrBlank(jsonObject.toString())) {
            sendResult(-1, "参数为空", new JSONObject(), callback);
            return;
        }
        Context context = webview.getContext();
        if (context == null) {
            sendResult(-1, "context为空", new JSONObject(), callback);
            return;
        }

        String key = jsonObject.optString("key");
        String value = jsonObject.optString("value");
        String type = jsonObject.optString("type");

        // A blank or missing type defaults to "1", so a call with just key and value saves the
        // pair.
        if (StringUtils.isNullOrBlank(type)) {
            type = "1";
        }
        //本地存储k-v对
        if ("1".equals(type)) {
            // Saving needs both key and value to be non-blank, so an empty string cannot be stored
            // this way.
            if (StringUtils.isNullOrBlank(key) || StringUtils.isNullOrBlank(value)) {
                sendResult(-1, "参数为空", new JSONObject(), callback);
            } else {
                try {
                    SharedPrefs.putString(context, key, value);
                    sendResult(0, "成功", new JSONObject(), callback);
                } catch (Exception e) {
                    sendResult(-1, "失败", new JSONObject(), callback);
                }
            }
            //读取指定key
        } else if ("2".equals(type)) {
            if (StringUtils.isNullOrBlank(key)) {
                sendResult(-1, "参数为空", new JSONObject(), callback);
            } else {
                try {
                    // Reading an unknown key returns "" rather than failing, and the key is echoed
                    // back next to its value.
                    String getValue = SharedPrefs.getString(context, key, "");
                    JSONObject result = new JSONObject();
                    result.put("key", key);
                    result.put("value", getValue);
                    sendResult(0, "成功", result, callback);
                } catch (Exception e) {
                    sendResult(-1, "失败", new JSONObject(), callback);
                }
            }
            //清除指定key
        } else if ("3".equals(type)) {
            if (StringUtils.isNullOrBlank(key)) {
                sendResult(-1, "参数为空", new JSONObject(), callback);
            } else {
                try {
                    SharedPrefs.remove(context, key);
                    sendResult(0, "成功", new JSONObject(), callback);
                } catch (Exception e) {
                    sendResult(-1, "失败", new JSONObject(), callback);
                }
            }
        } else if ("4".equals(type)) {
            try {
                // clearAll is given no key, unlike type 3, which removes a single key.
                SharedPrefs.clearAll(context);
                sendResult(0, "成功", new JSONObject(), callback);
            } catch (Exception e) {
                sendResult(-1, "失败", new JSONObject(), callback);
            }
        }
    }

    /**
     * 显示Toast
     */
    public static void showToast(WebView webview, JSONObject jsonObject, JsCallback callback) {
        Context context = webview.getContext();
        if (context == null) {
            sendResult(-1, "context为空", new JSONObject(), callback);
            return;
        }
        try {
            // The arguments are mapped onto a ToastModel. A blank message is rejected before
            // ToastUtils.showModelToast renders the toast from the model.
            ToastModel toastModel = JsonUtil.jsonObjectToClass(jsonObject, ToastModel.class);
            if (StringUtils.isNullOrBlank(toastModel.getMsg())) {
                sendResult(-1, "参数为空", new JSONObject(), callback);
                return;
            }
            ToastUtils.showModelToast(context, toastModel);
            sendResult(0, "ok", new JSONObject(), callback);
        } catch (Exception e) {
            sendResult(-1, "error", new JSONObject(), callback);
        }
    }

}
