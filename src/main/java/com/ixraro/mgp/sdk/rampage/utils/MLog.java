/*
 * Logging that prints only while isDebug is set, under one tag for general messages and another
 * for page details, splitting long messages into parts.
 */
package com.ixraro.mgp.sdk.rampage.utils;

import android.util.Log;

/**
 * 日志类,Debug状态的时候，打印日志
 */
public class MLog {

    /**
     * Only static members, so creating an instance throws.
     */
    private MLog() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 是否需要打印日志
     */
    public static boolean isDebug = false;
    private static final String TAG = "RP_SDK";
    /**
     * dd 的 tag：文件选择、视频全屏等页面细节
     */
    private static final String TAG_DETAIL = "RP_SDK_DETAIL";

    public static void i(String msg) {
        print(Log.INFO, TAG, msg);
    }

    public static void d(String msg) {
        print(Log.DEBUG, TAG, msg);
    }

    public static void dd(String msg) {
        print(Log.DEBUG, TAG_DETAIL, msg);
    }

    public static void e(String msg) {
        print(Log.ERROR, TAG, msg);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    /**
     * 超过 4000 字分段打印
     */
    private static void print(int priority, String tag, String msg) {
        if (isDebug) {
            // Logcat cuts long entries, so messages are split. Example: 9000 characters print as
            // parts tagged RP_SDK0, RP_SDK4000 and RP_SDK8000.
            if (msg.length() > 4000) {
                for (int i = 0; i < msg.length(); i += 4000) {
                    Log.println(priority, tag + i, msg.substring(i, Math.min(i + 4000, msg.length())));
                }
            } else {
                Log.println(priority, tag, msg);
            }
        }
    }
}
