/*
 * Routes calls from WebView pages to native code. register scans a module class once and stores
 * its qualifying static methods by name in a static map shared by every WebView. dispatch splits a
 * bridge URI into module, method, JSON parameters and callback id, then invokes the matching
 * method reflectively with a JsCallback on the same WebView. A module must be registered before
 * its calls arrive.
 */
package com.android.zeyizhuanka.jsbridge;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsBridge {

    /**
     * key【模块名】 value【此模块中所有的方法】
     */
    private static Map<String, HashMap<String, Method>> handlers = new HashMap<String, HashMap<String, Method>>();

    /**
     * 模块注册方法
     *
     * @param module      对应的模块
     * @param methodClass 需要注册的方法
     */
    public static void register(String module, Class<? extends JsBridgeModule> methodClass) {
        // The first registration of a module name wins, and a later call with the same name is
        // ignored even if it passes a different class. A scan failure is only printed, so the
        // module stays unregistered.
        if (!handlers.containsKey(module)) {
            try {
                handlers.put(module, findHandlers(methodClass));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private static HashMap<String, Method> findHandlers(Class clazz) throws Exception {
        HashMap<String, Method> map = new HashMap<String, Method>();
        Method[] methods = clazz.getDeclaredMethods();
        for (Method method : methods) {
            int modifiers = method.getModifiers();
            // 只接受修饰符恰好为 public static 的方法
            if (modifiers == (Modifier.PUBLIC | Modifier.STATIC)) {
                String methodName = method.getName();

                if (methodName != null) {
                    Class[] paramsClazz = method.getParameterTypes();
                    // Modifiers must equal exactly public static, so final or synchronized methods
                    // are rejected. The parameter classes must match by identity and in this
                    // order, so a parameter declared as a subtype or supertype does not qualify.
                    boolean isValid = (paramsClazz != null) && (paramsClazz.length == 3) && (paramsClazz[0] == WebView.class)
                            && (paramsClazz[1] == JSONObject.class) && (paramsClazz[2] == JsCallback.class);
                    if (isValid) {
                        map.put(methodName, method);
                    }
                }
            }
        }
        return map;
    }

    public static String dispatch(WebView webView, String uri) {
        String moduleName = "";
        String methodName = "";
        String params = "{}";
        String callbackId = "";

        //不是内部的其他跳转，不做任何处理
        try {
            if (!TextUtils.isEmpty(uri) && uri.startsWith("zeyizhuanka")) {
                Uri parsedUri = Uri.parse(uri);

                Log.e("url", uri);
                //解析moduleName（模块名）
                moduleName = parsedUri.getHost();
                //解析分发参数
                if (uri.contains("?")) {
                    String[] urlParts = uri.split("\\?", 2);
                    if (2 == urlParts.length) {
                        params = urlParts[1];
                    } else {
                        params = parsedUri.getEncodedQuery();
                    }
                }

                //解析回调id
                callbackId = parsedUri.getPort() + "";

                String action = parsedUri.getPath();
                //解析methodName（方法名）
                if (!TextUtils.isEmpty(action)) {
                    methodName = action.replace("/", "");
                }
            }
            // A URI without the prefix leaves moduleName empty, so it reaches a handler only if a
            // module was registered under an empty name.
            if (handlers.containsKey(moduleName)) {
                HashMap<String, Method> map = handlers.get(moduleName);
                if ((null != map) && (0 != map.size()) && (map.containsKey(methodName))) {
                    Method method = map.get(methodName);
                    if (null != method) {
                        try {
                            method.invoke(null, webView, new JSONObject(params), new JsCallback(webView, callbackId));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The JSONObject is built inside the try, so malformed params, like
                            // any exception from the handler, end here. The failure is reported
                            // back on the same callback id as a result built from -1 and a fixed
                            // message.
                            new JsCallback(webView, callbackId).sendResult(JsBridgeHandler.getJSONObject(-1, "参数error", new JSONObject()));
                        }
                    }
                }
            }


        } catch (Exception e) {
        }

        return null;
    }
}
