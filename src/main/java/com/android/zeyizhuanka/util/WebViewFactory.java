package com.android.zeyizhuanka.util;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.zeyizhuanka.activity.BaseActivity;
import com.android.zeyizhuanka.jsbridge.JsBridge;
import com.android.zeyizhuanka.jsbridge.JsBridgeModule;
import com.android.zeyizhuanka.jsbridge.JsChromeClient;

/**
 * Prepares an app WebView: JavaScript and DOM storage on, a plain WebViewClient, the JS bridge
 * client, and the bridge module registered under its class's simple name, so pages call
 * prompt("zeyizhuanka://JsBridgeHandler:<callbackId>/<method>?<json>").
 */
public class WebViewFactory {

    /**
     * Sets up the given WebView and returns that same instance.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static WebView createWebView(WebView webView, Class<? extends JsBridgeModule> module, BaseActivity activity) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // Appends " zeyizhuanka/<versionName>" to the default user agent, so pages can tell they
        // run inside the app.
        settings.setUserAgentString(settings.getUserAgentString() + " zeyizhuanka/" + AppUtils.getVersionName(activity));
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new JsChromeClient());
        // The bridge name is the module's simple class name, so renaming the class changes the
        // name pages call.
        JsBridge.register(module.getSimpleName(), module);
        return webView;
    }
}
