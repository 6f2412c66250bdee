/*
 * Static helpers that turn JSON text into org.json objects and read typed values from them without
 * throwing. parse and parseAsArray first reject null, empty or unparsable text through
 * isNullOrEmpty and valid, then let JSONTokener build the top-level value. Each query and get
 * method returns a default when the container is null or the key or index can't be read as the
 * asked type. The caller supplies that default, or the shorter overload fills in a fixed one. The
 * two Bundle methods copy each Bundle entry into a JSONObject.
 */
package com.pelritec.sdk.utils;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SGJson {

    /**
     * Returns null for null, empty or invalid text; otherwise it returns the first value
     * JSONTokener reads, cast to JSONObject. The text is parsed once in valid and again here.
     */
    public static JSONObject parse(String text) {
        if (SGUtils.isNullOrEmpty(text)) {
            return null;
        }
        if (!SGJson.valid(text)) {
            return null;
        }
        JSONObject json = null;
        try {
            json = (JSONObject) new JSONTokener(text).nextValue();
        } catch (JSONException e) {
            // A parse failure is only printed, so the method still returns null.
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Same steps as parse, but the top-level value is cast to JSONArray.
     */
    public static JSONArray parseAsArray(String text) {
        if (SGUtils.isNullOrEmpty(text)) {
            return null;
        }
        if (!SGJson.valid(text)) {
            return null;
        }
        JSONArray json = null;
        try {
            json = (JSONArray) new JSONTokener(text).nextValue();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * True when the text parses either as a JSON object or as a JSON array; a bare top-level value
     * such as 5 fails both tries and gives false.
     */
    public static boolean valid(String json) {
        if (SGUtils.isNullOrEmpty(json)) {
            return false;
        }
        try {
            // The object is tried first, and its exception is swallowed so the array attempt still
            // runs.
            new JSONObject(json);
            return true;
        } catch (JSONException e) {
        }
        try {
            new JSONArray(json);
            return true;
        } catch (JSONException e) {
        }
        return false;
    }

    /**
     * The short overloads fix the default: "" for strings, false for booleans, 0 for numbers and
     * null for objects and arrays.
     */
    public static String queryAsString(JSONObject json, String key) {
        return SGJson.queryAsString(json, key, "");
    }

    /**
     * A null object, a missing key or a value the library cannot turn into the asked type all
     * yield def instead of an exception; each typed query below repeats this pattern.
     */
    public static String queryAsString(JSONObject json, String key, String def) {
        if (json == null) {
            return def;
        }
        try {
            String ret = json.getString(key);
            return ret;
        } catch (JSONException e) {
            return def;
        }
    }

    public static boolean queryAsBoolean(JSONObject json, String key) {
        return SGJson.queryAsBoolean(json, key, false);
    }

    public static boolean queryAsBoolean(JSONObject json, String key, boolean def) {
        if (json == null) {
            return def;
        }
        try {
            boolean ret = json.getBoolean(key);
            return ret;
        } catch (JSONException e) {
            return def;
        }
    }

    public static int queryAsInt(JSONObject json, String key) {
        return SGJson.queryAsInt(json, key, 0);
    }

    public static int queryAsInt(JSONObject json, String key, int def) {
        if (json == null) {
            return def;
        }
        try {
            // A fractional number is narrowed by the library, so a stored 3.9 reads as 3.
            int ret = json.getInt(key);
            return ret;
        } catch (JSONException e) {
            return def;
        }
    }

    public static long queryAsLong(JSONObject json, String key) {
        return SGJson.queryAsLong(json, key, 0);
    }

    public static long queryAsLong(JSONObject json, String key, long def) {
        if (json == null) {
            return def;
        }
        try {
            long ret = json.getLong(key);
            return ret;
        } catch (JSONException e) {
            return def;
        }
    }

    public static double queryAsDouble(JSONObject json, String key) {
        return SGJson.queryAsDouble(json, key, 0);
    }

    public static double queryAsDouble(JSONObject json, String key, double def) {
        if (json == null) {
            return def;
        }
        try {
            double ret = json.getDouble(key);
            return ret;
        } catch (JSONException e) {
            return def;
        }
    }

    public static JSONObject queryAsObject(JSONObject json, String key) {
        return SGJson.queryAsObject(json, key, null);
    }

    public static JSONObject queryAsObject(JSONObject json, String key, JSONObject def) {
        if (json == null) {
            return def;
        }
        try {
            JSONObject ret = json.getJSONObject(key);
            return ret;
        } catch (JSONException e) {
            return def;
        }
    }

    public static JSONArray queryAsArray(JSONObject json, String key) {
        return SGJson.queryAsArray(json, key, null);
    }

    public static JSONArray queryAsArray(JSONObject json, String key, JSONArray def) {
        if (json == null) {
            return def;
        }
        try {
            JSONArray ret = json.getJSONArray(key);
            return ret;
        } catch (JSONException e) {
            return def;
        }
    }

    /**
     * An index outside 0 to length minus 1, or an element that is not an object, gives def.
     */
    public static JSONObject getAsObject(JSONArray array, int index) {
        return SGJson.getAsObject(array, index, null);
    }

    public static JSONObject getAsObject(JSONArray array, int index, JSONObject def) {
        if (array == null) {
            return def;
        }
        try {
            JSONObject ret = array.getJSONObject(index);
            return ret;
        } catch (JSONException e) {
            return def;
        }
    }

    /**
     * A null bundle gives the text "{}". Otherwise each key is put with its raw value, and a key
     * whose value put rejects, such as a NaN double, is printed and left out.
     */
    public static String jsonString(Bundle bundle) {
        if (bundle == null) {
            return "{}";
        }
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                json.put(key, bundle.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    /**
     * Same copy as jsonString but returns the object itself; a null bundle gives a new empty
     * object rather than null.
     */
    public static JSONObject jsonObject(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle == null) {
            return json;
        }
        for (String key : bundle.keySet()) {
            try {
                json.put(key, bundle.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }


}
