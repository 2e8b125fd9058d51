// Stand-in for Pangle ads' TTAdManager (com.bytedance.sdk.openadsdk): the Pangle SDK is not served (see README).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
