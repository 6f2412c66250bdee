/*
 * Wraps android.util.Log so that every call is dropped unless the static isDebug flag is true, and
 * it starts false. The one-argument methods log under the fixed TAG, while the two-argument i
 * takes the caller's tag, such as HTTP_TAG or DATA_TAG.
 */
package com.pelritec.game.utils;

import android.util.Log;

public class SGLog {
    private static final String TAG = "SGFramework";
    public static final String HTTP_TAG = "QWHttpClient";
    public static final String DATA_TAG = "database";
    public static boolean isDebug = false;


    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (isDebug) {
            Log.w(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void v(String msg) {
        if (isDebug) {
            Log.v(TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }
}
