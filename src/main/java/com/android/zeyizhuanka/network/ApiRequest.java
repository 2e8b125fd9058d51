/*
 * Runs one GET off the main thread. execute posts a task to TaskExecutor that fetches url through
 * HttpHelper, then passes the body, what, handler and the optional ResponseHandler to
 * RequestDispatcher.dispatchResponse.
 */
package com.android.zeyizhuanka.network;

import android.os.Handler;

import com.android.zeyizhuanka.activity.BaseActivity;
import com.android.zeyizhuanka.net.response.RequestDispatcher;
import com.android.zeyizhuanka.net.response.ResponseHandler;

import app.thread.TaskExecutor;

/**
 * 网络请求：在后台线程 GET url，响应交给 ResponseHandler 解析，结果以 what 消息发到 handler。
 */
public class ApiRequest {
    private final BaseActivity activity;
    private final String url;
    private final Handler handler;
    private final int what;
    private ResponseHandler responseHandler;

    public ApiRequest(BaseActivity activity, String url, Handler handler, int what) {
        this.activity = activity;
        this.url = url;
        this.handler = handler;
        this.what = what;
    }

    public void setCacheCallback(ResponseHandler responseHandler) {
        // Set this before execute; the background task reads the field only when it runs.
        this.responseHandler = responseHandler;
    }

    public void execute() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Blocks until the reply arrives or the timeout passes, which is why it runs on
                // the executor.
                String body = HttpHelper.requestUrl(url, activity);
                // null (出错) 与 "" (超时) 一样按网络错误处理，handler 总能收到一条消息
                RequestDispatcher.dispatchResponse(body == null ? "" : body, what,
                        responseHandler, activity, null, handler, null, -1, false);
            }
        });
    }
}
