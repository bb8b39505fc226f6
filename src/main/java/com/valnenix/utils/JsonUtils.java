package com.valnenix.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns JSON into plain collections: objects become Maps, arrays become Lists, JSON null becomes
 * null, and strings, numbers and booleans stay as they are.
 */
public class JsonUtils {

    public static Map<String, Object> parseJson(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, parseValue(json.opt(key)));
        }
        return map;
    }

    /**
     * Reads a JSON object from its text, e.g. a push message's extra.
     */
    public static JSONObject getRow(String json) throws JSONException {
        return new JSONObject(json);
    }

    private static Object parseValue(Object value) {
        if (value instanceof JSONObject) {
            return parseJson((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(parseValue(array.opt(i)));
            }
            return list;
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
