// Stand-in for Umeng push's PushAgent (com.umeng.message): the real SDK cannot run here (see
// README). Push on/off, the quiet hours, the notification sound and the tags are kept in the
// SharedPreferences file "umeng_push" (keys enabled, no_disturb_start_hour/minute,
// no_disturb_end_hour/minute, notification_play_sound, tags);
// app starts are recorded in the log under the tag "PushAgent".
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.umeng.message.tag.TagManager;

public class PushAgent {
    private final Context context;
    private final SharedPreferences prefs;

    private PushAgent(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    /** Each agent reads and writes the same SharedPreferences, so a new one per call is the same agent. */
    public static PushAgent getInstance(Context context) {
        return new PushAgent(context.getApplicationContext());
    }

    public void onAppStart() {
        Log.i("PushAgent", "app start, push " + (prefs.getBoolean("enabled", true) ? "on" : "off"));
    }

    /** The device token: made from the device id, as this stand-in registers with no server. */
    public String getRegistrationId() {
        return "push_" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void enable(IUmengCallback callback) {
        prefs.edit().putBoolean("enabled", true).apply();
        // Answered at once in this stub, where Umeng's agent answers only after its push service
        // replies.
        callback.onSuccess();
    }

    public void disable(IUmengCallback callback) {
        prefs.edit().putBoolean("enabled", false).apply();
        callback.onSuccess();
    }

    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
        prefs.edit().putInt("no_disturb_start_hour", startHour).putInt("no_disturb_start_minute", startMinute)
                .putInt("no_disturb_end_hour", endHour).putInt("no_disturb_end_minute", endMinute).apply();
    }

    /** One of MsgConstant's NOTIFICATION_PLAY_ values. */
    public void setNotificationPlaySound(int mode) {
        prefs.edit().putInt("notification_play_sound", mode).apply();
    }

    public TagManager getTagManager() {
        return new TagManager(prefs);
    }
}
