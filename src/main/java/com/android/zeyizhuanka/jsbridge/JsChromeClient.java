/*
 * Hands every JS prompt message to JsBridge.dispatch instead of showing a prompt dialog.
 */
package com.android.zeyizhuanka.jsbridge;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 尽量对来自js的任何请求不处理。都返回true，完全打断其执行
 * 具体的分发交给{@link JsBridge}
 */
public class JsChromeClient extends WebChromeClient {

    /**
     * Returning true marks the prompt as handled, and it is confirmed with dispatch's return
     * value, which is always null.
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        //将消息分发
        result.confirm(JsBridge.dispatch(view , message));
        return true;
    }
}
