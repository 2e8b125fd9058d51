// Stand-in for Pangle ads' TTAdSdk (com.bytedance.sdk.openadsdk): the Pangle SDK is not served (see README).
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
