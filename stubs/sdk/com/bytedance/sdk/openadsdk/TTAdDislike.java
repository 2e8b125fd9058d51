// Stand-in for Pangle ads' TTAdDislike (com.bytedance.sdk.openadsdk): the Pangle SDK is not served (see README).
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
