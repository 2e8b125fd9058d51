// Stand-in for Umeng share's UMShareConfig (com.umeng.socialize): Umeng sign-in is not served (see README).
package com.umeng.socialize;

public class UMShareConfig {
    /** The local account of the stand-in signs in without an authorization step, so this changes nothing. */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean needAuth) {
        return this;
    }
}
