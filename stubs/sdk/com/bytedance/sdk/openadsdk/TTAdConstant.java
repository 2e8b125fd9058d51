// Stand-in for Pangle ads' TTAdConstant (com.bytedance.sdk.openadsdk): the Pangle SDK is not served (see README).
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    /** A tap opens a landing page: the kind of the placeholder ads. */
    public static final int INTERACTION_TYPE_LANDING_PAGE = 3;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}
