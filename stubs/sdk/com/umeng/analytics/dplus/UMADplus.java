// Stand-in for Umeng's UMADplus (com.umeng.analytics.dplus): the real SDK cannot run here (see
// README). Super properties are kept in SharedPreferences as one JSON object; events are recorded
// in the log under the tag "UMADplus" together with the super properties they carry.
package com.umeng.analytics.dplus;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class UMADplus {
    private static final String PREFS = "umeng_dplus";
    private static final String KEY = "super_properties";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static JSONObject load(Context context) {
        try {
            return new JSONObject(prefs(context).getString(KEY, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static void save(Context context, JSONObject properties) {
        prefs(context).edit().putString(KEY, properties.toString()).apply();
    }

    public static void track(Context context, String eventName, Map<String, Object> properties) {
        Log.i("UMADplus", "event " + eventName + " " + properties + " super " + load(context));
    }

    public static void registerSuperProperty(Context context, String name, Object value) {
        JSONObject properties = load(context);
        try {
            properties.put(name, value);
        } catch (JSONException e) {
            return;
        }
        save(context, properties);
    }

    public static void unregisterSuperProperty(Context context, String name) {
        JSONObject properties = load(context);
        properties.remove(name);
        save(context, properties);
    }

    public static void clearSuperProperties(Context context) {
        prefs(context).edit().remove(KEY).apply();
    }

    public static Object getSuperProperty(Context context, String name) {
        return load(context).opt(name);
    }

    /** All super properties as a JSON object string. */
    public static String getSuperProperties(Context context) {
        return load(context).toString();
    }
}
