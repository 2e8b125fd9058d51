// Stand-in for Umeng share's UMShareAPI (com.umeng.socialize): Umeng sign-in is not served (see
// README). Sign-in answers, on the main thread, with the profile of a local account: an openid made
// from the device id, a name, and an avatar on the server stand-in.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.zeyizhuanka.network.ApiUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import app.crypto.DeviceIdProvider;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** The local account needs no configuration. */
    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String deviceId = DeviceIdProvider.getDeviceId(activity);
        final Map<String, String> profile = new HashMap<>();
        profile.put("openid", "local_" + deviceId);
        profile.put("unionid", "local_union_" + deviceId);
        profile.put("screen_name", "本机用户");
        profile.put("profile_image_url", "http://" + ApiUtils.baseUrl + ":" + ApiUtils.serverPort + "/img/avatar.png");
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_GET_PROFILE, profile);
            }
        });
    }

    /** No platform app is opened, so there is no result to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Drops answers not yet delivered, so none reaches a closed page. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
