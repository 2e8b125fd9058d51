// Stand-in for Umeng push's MsgConstant (com.umeng.message): the notification sound and
// vibration modes that PushAgent takes.
package com.umeng.message;

public class MsgConstant {
    public static final int NOTIFICATION_PLAY_SERVER = 0;
    public static final int NOTIFICATION_PLAY_SDK_ENABLE = 1;
    public static final int NOTIFICATION_PLAY_SDK_DISABLE = 2;
}
