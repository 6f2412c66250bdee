/*
 * Reports whether the floating window may show: the static switch must be on, and on API 23 and
 * above the app must also hold overlay permission. Below API 23, the switch alone decides.
 */
package com.pelritec.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class PelriTecFloatUtils {

    private static boolean isOn = true;

    /**
     * 悬浮功能开关打开，且有悬浮窗权限时返回true
     */
    public static boolean getFloatState(Context context) {
        boolean switchState = isOn;
        if (Build.VERSION.SDK_INT >= 23) {
            boolean canDrawOverlays = Settings.canDrawOverlays(context);
            switchState = isOn && canDrawOverlays;
        }
        return switchState;
    }


}
