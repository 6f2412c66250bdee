/*
 * Null-tolerant helpers over org.json. They parse strings into objects or arrays, read typed
 * fields with caller defaults instead of throwing, and convert Bundles to JSON. parse and
 * parseAsArray first check the text with valid, which builds the full structure once, and then
 * tokenize it a second time. The query helpers return the default for a null object, a missing key
 * or a type mismatch.
 */
package com.pelritec.sdk.utils;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Set;

public class PelriTecJson {

    /**
     * 解析一个string，返回jsonObject，
     * 若空，返回null
     */

    public static JSONObject parse(String json) {
        if (PelriTecUtils.isNullOrEmpty(json)) return null;
        // valid accepts both objects and arrays. So parse("[1]") passes validation but still
        // returns null, because the value is not an object.
        if (!valid(json)) return null;
        JSONObject jsonObject = null;
        try {
            // nextValue reads only the first value; validation above already rejected trailing
            // content that would break full parsing.
            Object value = new JSONTokener(json).nextValue();
            if (value instanceof JSONObject) jsonObject = (JSONObject) value;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 解析一个string，返回jsonArray，
     * 若空，返回null
     */
    public static JSONArray parseAsArray(String json) {
        if (PelriTecUtils.isNullOrEmpty(json)) return null;
        if (!valid(json)) return null;
        JSONArray jsonArray = null;
        try {
            // The reverse case: a valid object string passes validation but yields null here.
            Object value = new JSONTokener(json).nextValue();
            if (value instanceof JSONArray) jsonArray = (JSONArray) value;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * 判断确认是合法的json string
     */
    public static boolean valid(String json) {
        if (PelriTecUtils.isNullOrEmpty(json)) return false;
        try {
            // Tries an object first, then an array. A bare scalar such as "42" fails both and is
            // rejected.
            new JSONObject(json);
        } catch (JSONException e) {
            try {
                new JSONArray(json);
            } catch (JSONException e1) {
                return false;
            }
        }
        return true;
    }

    /**
     * 从jsonObject里按key获取相应string
     */
    public static String queryAsString(JSONObject jsonObject, String key) {
        return queryAsString(jsonObject, key, "");
    }

    /**
     * 从jsonObject里按key获取相应string
     */
    public static String queryAsString(JSONObject jsonObject, String key, String defaultValue) {
        String result = null;
        if (jsonObject == null) return defaultValue;
        try {
            // getString converts non-string values to text, so a numeric 5 is returned as "5".
            result = jsonObject.getString(key);
        } catch (JSONException ignored) {
        }
        return (result == null) ? defaultValue : result;
    }

    /**
     * 从jsonObject里按key获取相应int
     */
    public static int queryAsInt(JSONObject jsonObject, String key) {
        return queryAsInt(jsonObject, key, 0);
    }

    /**
     * 从jsonObject里按key获取相应int
     */
    public static int queryAsInt(JSONObject jsonObject, String key, int defaultValue) {
        if (jsonObject == null) return defaultValue;
        int result;
        try {
            // getInt also accepts numeric strings such as "7" and truncates doubles, so 7.9
            // becomes 7. Non-numeric values fall back to the default.
            result = jsonObject.getInt(key);
        } catch (JSONException e) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * 从jsonObject里按key获取相应Long
     */
    public static long queryAsLong(JSONObject jsonObject, String key) {
        return queryAsLong(jsonObject, key, 0L);
    }

    /**
     * 从jsonObject里按key获取相应Long
     */
    public static long queryAsLong(JSONObject jsonObject, String key, long defaultValue) {
        if (jsonObject == null) return defaultValue;
        long result;
        try {
            // Same coercion as queryAsInt: numeric strings are parsed, and fractional values are
            // truncated toward zero.
            result = jsonObject.getLong(key);
        } catch (JSONException e) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * 从jsonObject里按key获取相应Double类型
     */
    public static double queryAsDouble(JSONObject jsonObject, String key) {
        return queryAsDouble(jsonObject, key, 0);
    }

    /**
     * 从jsonObject里按key获取相应Double类型
     */
    public static double queryAsDouble(JSONObject jsonObject, String key, double defaultValue) {
        if (jsonObject == null) return defaultValue;
        double result;
        try {
            // Numeric strings such as "1.5" are converted to 1.5; anything non-numeric yields the
            // default.
            result = jsonObject.getDouble(key);
        } catch (JSONException e) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * 从jsonObject里按key获取jsonObject类型
     */
    public static JSONObject queryAsObject(JSONObject jsonObject, String key) {
        return queryAsObject(jsonObject, key, null);
    }

    /**
     * 从jsonObject里按key获取jsonObject类型
     */
    public static JSONObject queryAsObject(JSONObject jsonObject, String key, JSONObject defaultValue) {
        if (jsonObject == null) return defaultValue;
        JSONObject result = null;
        try {
            // Throws, and so yields the default, when the key is missing or its value is not an
            // object.
            result = jsonObject.getJSONObject(key);
        } catch (JSONException ignored) {
        }
        return result == null ? defaultValue : result;
    }

    /**
     * 从jsonObject里按key获取array类型
     */
    public static JSONArray queryAsArray(JSONObject jsonObject, String key) {
        return queryAsArray(jsonObject, key, null);
    }

    /**
     * 从jsonObject里按key获取array类型
     */
    public static JSONArray queryAsArray(JSONObject jsonObject, String key, JSONArray defaultValue) {
        if (jsonObject == null) return defaultValue;
        JSONArray result = null;
        try {
            // A value that is present but not an array is treated the same as a missing key.
            result = jsonObject.getJSONArray(key);
        } catch (JSONException e) {
        }
        return result == null ? defaultValue : result;
    }

    /**
     * 从jsonarray里按index获取相应的jsonobject
     */
    public static JSONObject getAsObject(JSONArray jsonArray, int index) {
        return getAsObject(jsonArray, index, null);
    }

    /**
     * 从jsonarray里按index获取相应的jsonobject
     */
    public static JSONObject getAsObject(JSONArray jsonArray, int index,
                                         JSONObject defaultValue) {
        if (jsonArray == null) return defaultValue;
        try {
            // An index out of range, or an element that is not an object, returns the default.
            return jsonArray.getJSONObject(index);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    /**
     * 将bundle转变成jsonstring
     */
    public static String jsonString(Bundle bundle) {
        // A null bundle gives "{}". A key whose put fails is logged and skipped, and the remaining
        // keys are kept.
        if (bundle == null) return "{}";
        JSONObject jObject = new JSONObject();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            try {
                jObject.put(key, bundle.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jObject.toString();
    }

    /**
     * 将bundle转化成jsonobject
     */
    public static JSONObject jsonObject(Bundle bundle) {
        JSONObject jObject = new JSONObject();
        // Unlike jsonString, a null bundle gives an empty, mutable object rather than a string.
        if (bundle == null) return jObject;
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            try {
                jObject.put(key, bundle.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jObject;
    }

}
