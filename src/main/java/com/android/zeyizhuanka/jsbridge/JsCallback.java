/*
 * Sends a handler's result back to the page by running JSBridge.onFinish with the callback id and
 * the result's JSON text. The call is posted to the main thread, so sendResult may be called from
 * any thread. The WebView is held weakly, and nothing is sent once it is gone.
 */
package com.android.zeyizhuanka.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 主要用于H5和APP交互时候的回调
 */
public class JsCallback {

    private WeakReference<WebView> webViewRef;

    /**
     * Example: id '5' and result {"code":0} give javascript:JSBridge.onFinish('5', {"code":0});
     */
    private static final String CALLBACK_SCRIPT = "javascript:JSBridge.onFinish('%s', %s);";

    private String callbackId;
    /**
     * 用于保证消息发送到主线程
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public JsCallback(WebView webView, String callbackId) {
        webViewRef = new WeakReference<WebView>(webView);
        this.callbackId = callbackId;
    }


    public void sendResult(JSONObject result) {

        // loadUrl percent-decodes a javascript: URL, so each % of the result is sent as %25.
        final String script = String.format(CALLBACK_SCRIPT, callbackId, String.valueOf(result)).replace("%", "%25");
        if (webViewRef != null && webViewRef.get() != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        webViewRef.get().loadUrl(script);
                    } catch (Exception e) {
                        //do nothing
                    }
                }
            });
        }
    }

}
