package com.android.zeyizhuanka.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * JSON helpers. Beans are bound by field name; a String field also takes a nested object or
 * array from the reply, as its JSON text (banner_params, show_track and the like).
 */
public class JsonUtil {

    /**
     * Every String read by this Gson goes through the adapter below.
     */
    private static final Gson gson = new GsonBuilder().registerTypeAdapter(String.class, new TypeAdapter<String>() {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            // Reads the whole next value, whatever its JSON type.
            JsonElement element = JsonParser.parseReader(in);
            if (element.isJsonNull()) {
                return null;
            }
            // Numbers and booleans come out as text, e.g. 3 gives "3". Objects and arrays come out
            // as compact JSON text.
            return element.isJsonPrimitive() ? element.getAsString() : element.toString();
        }
    }).create();

    /**
     * null for a null object.
     */
    public static <T> T jsonObjectToClass(JSONObject json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        // Goes through text, because Gson does not read org.json objects directly.
        return gson.fromJson(json.toString(), clazz);
    }

    public static <T> LinkedList<T> jsonArrayToList(JSONArray array, Class<T> clazz) {
        LinkedList<T> list = new LinkedList<T>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // A JSON null element prints as "null", which Gson reads as null. The list then holds
            // a null entry at that index.
            list.add(gson.fromJson(String.valueOf(array.opt(i)), clazz));
        }
        return list;
    }

    /**
     * Never null: blank or malformed text gives an empty map. Nested values become their JSON text.
     */
    public static HashMap<String, String> jsonToStringMap(String json) {
        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject object = parseObject(json);
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Nested objects and arrays come through as their JSON text.
            map.put(key, object.optString(key));
        }
        return map;
    }

    /**
     * Never null: blank or malformed text gives an empty map. Values keep their JSON types.
     */
    public static HashMap<String, Object> jsonToStringObjectMap(String json) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject object = parseObject(json);
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // A JSON null arrives as JSONObject.NULL, not Java null. Nested values stay JSONObject
            // or JSONArray.
            map.put(key, object.opt(key));
        }
        return map;
    }

    /**
     * Blank text, malformed text and a top-level array all give an empty object.
     */
    private static JSONObject parseObject(String json) {
        if (!StringUtils.isNullOrBlank(json)) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
            }
        }
        return new JSONObject();
    }

    public static String objectMapToJson(Map map) {
        return new JSONObject(map).toString();
    }

    public static JSONObject stringMapToJson(HashMap<String, String> map) {
        return new JSONObject(map);
    }

    /**
     * "key:value" pairs joined with the separator.
     */
    public static String joinObjectMap(HashMap<String, Object> map, String separator) {
        // Order follows HashMap iteration, not insertion. An empty map gives "".
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(entry.getKey()).append(":").append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * The value under key as text; "" when the text is not a JSON object or lacks the key.
     */
    public static String getJsonValue(String json, String key) {
        // optString gives "" for an absent key.
        return parseObject(json).optString(key);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static String listToJson(List list, Type type) {
        return gson.toJson(list, type);
    }
}
