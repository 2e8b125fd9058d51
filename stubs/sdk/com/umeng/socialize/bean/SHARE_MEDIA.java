// Stand-in for Umeng share's SHARE_MEDIA (com.umeng.socialize.bean): Umeng share is not served (see README).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
