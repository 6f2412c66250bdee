/*
 * Looks up Android resource IDs by type and name at run time rather than through a generated R
 * class, searching the calling context's own package. Each public getter fixes the type string and
 * hands off to getResource, which logs a warning when nothing matches.
 */
package com.pelritec.game.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.pelritec.game.model.SGVar;

public class SGResourceUtil {
    private static final String TAG = "SGResourceUtil";
    private static boolean sUseResourceUtil;

    public static int getDrawable(Context context, String drawableName) {
        return getResource(context, "drawable", drawableName);
    }

    public static int getId(Context context, String idName) {
        return getResource(context, "id", idName);
    }

    public static int getString(Context context, String stingName) {
        return getResource(context, "string", stingName);
    }

    public static int getColor(Context context, String colorName) {
        return getResource(context, "color", colorName);
    }

    public static int getLayout(Context context, String layoutName) {
        return getResource(context, "layout", layoutName);
    }

    public static int getDimen(Context context, String dimenName) {
        return getResource(context, "dimen", dimenName);
    }

    public static int getStyle(Context context, String styleName) {
        return getResource(context, "style", styleName);
    }

    public static int getRaw(Context context, String rawName) {
        return getResource(context, "raw", rawName);
    }

    public static int getAnim(Context context, String animName) {
        return getResource(context, "anim", animName);
    }

    public static int getArray(Context context, String arrayName) {
        return getResource(context, "array", arrayName);
    }

    /**
     * Returns 0 for an unknown name instead of throwing, because getIdentifier reports a miss as
     * 0, so callers must treat 0 as not found.
     */
    private static int getResource(Context context, String resType, String resName) {
        if (SGVar.enableDebug && !sUseResourceUtil) {
            sUseResourceUtil = true;
        }

        Resources resources = context.getResources();
        String pkgName = context.getPackageName();
        int resId = resources.getIdentifier(resName, resType, pkgName);
        // The warning goes through android.util.Log directly, so it is written even when SGLog
        // debugging is off.
        if (resId <= 0) {
            Log.w(TAG, "sandglass resource " + resType + "." + resName + " is not defined!");
        }
        return resId;
    }
}
