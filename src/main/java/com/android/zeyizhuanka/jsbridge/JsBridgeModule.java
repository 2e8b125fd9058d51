package com.android.zeyizhuanka.jsbridge;

/**
 * JS 可调用模块的标记接口。
 * 所有注册到 {@link JsBridge} 的类都需要实现这个接口
 */
public interface JsBridgeModule {
}
