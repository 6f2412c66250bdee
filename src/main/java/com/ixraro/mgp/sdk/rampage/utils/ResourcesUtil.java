/*
 * Looks up resource ids by name in the host app's package. init must run first, or the lookups
 * throw NullPointerException on the null context.
 */
package com.ixraro.mgp.sdk.rampage.utils;

import android.content.Context;

/**
 * 按名称查找资源 id
 */
public class ResourcesUtil {

    /**
     * Holds the application context, so no activity is kept.
     */
    private static Context context;

    public static void init(Context context) {
        ResourcesUtil.context = context.getApplicationContext();
    }

    static Context getContext() {
        return context;
    }

    public static int getLayout(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getString(String name) {
        return getIdentifier(name, "string");
    }

    public static int getStyle(String name) {
        return getIdentifier(name, "style");
    }

    /**
     * Returns 0 when no resource matches the name and type.
     */
    private static int getIdentifier(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
