package com.android.zeyizhuanka.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cache of server replies, one preferences file per name. A text entry is one string under its
 * key; a JSON entry is an object under its key that collects sub-key values.
 */
public class ActivityHelper {

    private static final String DEFAULT_NAME = "activity_cache";
    /**
     * JSON entries are stored under "json_" + key, so a text entry and a JSON entry with the same
     * key do not overwrite each other.
     */
    private static final String JSON_PREFIX = "json_";

    private final SharedPreferences store;

    private ActivityHelper(SharedPreferences store) {
        this.store = store;
    }

    public static ActivityHelper getInstance(Context context) {
        return getInstance(context, DEFAULT_NAME);
    }

    public static ActivityHelper getInstance(Context context, String name) {
        // Each call makes a new wrapper. The same name always reads the same file.
        return new ActivityHelper(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public void saveText(String key, String text) {
        store.edit().putString(key, text).apply();
    }

    public String getText(String key) {
        return store.getString(key, null);
    }

    public void saveString(String key, String subKey, String value) throws JSONException {
        // Read, change, write back: other sub-keys are kept and the same sub-key is replaced.
        // Stored text that is not a JSON object throws JSONException.
        store.edit().putString(JSON_PREFIX + key, getJson(key).put(subKey, value).toString()).apply();
    }

    public void saveInt(String key, String subKey, int value) throws JSONException {
        store.edit().putString(JSON_PREFIX + key, getJson(key).put(subKey, value).toString()).apply();
    }

    /**
     * The JSON entry's text, or null when nothing is saved under key.
     */
    public String getString(String key) {
        return store.getString(JSON_PREFIX + key, null);
    }

    public void clear() {
        // Removes every entry in this file, text and JSON alike.
        store.edit().clear().apply();
    }

    private JSONObject getJson(String key) throws JSONException {
        String json = getString(key);
        return json == null ? new JSONObject() : new JSONObject(json);
    }
}
