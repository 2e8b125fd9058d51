// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): the real SDK cannot run here
// (see README). Every call is recorded in the log under the tag "MobclickAgent".
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static boolean activityDurationTrack = true;

    public enum EScenarioType {E_DUM_NORMAL}

    public static void openActivityDurationTrack(boolean open) {
        activityDurationTrack = open;
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        Log.i(TAG, "scenario " + type);
    }

    /** With activity duration tracking off, a resume counts only for the session. */
    public static void onResume(Context context) {
        Log.i(TAG, activityDurationTrack ? "resume " + context.getClass().getSimpleName() : "session resume");
    }

    public static void onPause(Context context) {
        Log.i(TAG, activityDurationTrack ? "pause " + context.getClass().getSimpleName() : "session pause");
    }

    public static void onPageStart(String page) {
        Log.i(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.i(TAG, "page end " + page);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        Log.i(TAG, "event " + eventId + " " + params);
    }

    public static void onProfileSignIn(String provider, String userId) {
        Log.i(TAG, "sign in " + provider + " " + userId);
    }

    public static void onProfileSignOff() {
        Log.i(TAG, "sign off");
    }
}
