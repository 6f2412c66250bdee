/*
 * Finds resource ids by type and name at run time, within the app's own package, so layouts, ids
 * and styles can be reached from their names alone. A missing resource yields 0 and a logged
 * warning rather than an exception.
 */
package com.pelritec.sdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

public class PelriTecResourceUtil {

    public static int getDrawable(Context context, String name) {
        return getResource(context, "drawable", name);
    }

    public static int getId(Context context, String name) {
        return getResource(context, "id", name);
    }

    public static int getString(Context context, String name) {
        return getResource(context, "string", name);
    }

    public static int getColor(Context context, String name) {
        return getResource(context, "color", name);
    }

    public static int getLayout(Context context, String name) {
        return getResource(context, "layout", name);
    }

    public static int getDimen(Context context, String name) {
        return getResource(context, "dimen", name);
    }

    public static int getStyle(Context context, String name) {
        return getResource(context, "style", name);
    }

    public static int getRaw(Context context, String name) {
        return getResource(context, "raw", name);
    }

    public static int getAnim(Context context, String name) {
        return getResource(context, "anim", name);
    }

    public static int getArray(Context context, String name) {
        return getResource(context, "array", name);
    }

    /**
     * Callers get no exception when the name is wrong. The bad id of 0 only shows up later, when
     * the caller tries to use it.
     */
    private static int getResource(Context context, String typeName, String id) {
        Resources resources = context.getResources();
        // Before each lookup the shared Resources object is set to a default Configuration. That
        // setting stays in place for every later read through the same Resources object.
        Configuration c = new Configuration();
        c.setToDefaults();
        resources.updateConfiguration(c, resources.getDisplayMetrics());
        int resource = resources.getIdentifier(id, typeName, context.getPackageName());
        if (resource <= 0) {
            PelriTecLog.w("sandglass resource " + typeName + "." + id + " is not defined!");
        }
        return resource;
    }
}
