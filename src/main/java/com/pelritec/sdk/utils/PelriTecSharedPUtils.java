/*
 * Thin typed wrappers over one private SharedPreferences file named by SP_NAME. Most methods go
 * through the application context. contains and remove use the given context directly, which opens
 * the same file because the name and package match. Reads return the supplied default when the key
 * is absent. Writes use apply, so later reads see the value at once while the disk write finishes
 * in the background.
 */
package com.pelritec.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PelriTecSharedPUtils {

    /**
     * Every SDK key shares this one file. clear therefore removes all of them together but leaves
     * the app's other preference files alone.
     */
    private static final String SP_NAME = "pelritec_sp_storage";

    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // apply reports no failure, so callers cannot tell whether the disk write succeeded.
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Reading a key stored with another type, such as a String from putString, throws
     * ClassCastException instead of returning the default.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getFloat(key, defaultValue);
    }

    public static void putFloat(Context context, String key, float value) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    /**
     * Checks presence only, so a key stored with any type counts.
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    public static void remove(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.apply();
    }

    public static void clear(Context context) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }
}
