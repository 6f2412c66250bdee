/*
 * Scales an activity's pages to a 360 dp design. setDensity records the app's own density once.
 * setOrientation then sets the activity's density so that the chosen screen side equals 360 dp.
 */
package com.ixraro.mgp.sdk.gameassistant.utils;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：按设计稿的宽（竖屏）或高（横屏）修改页面的 density
 */
public class ScreenAdaptationUtils {

    /**
     * 设计稿的宽或高，单位 dp
     */
    private static final float DESIGN_SIZE = 360f;

    /**
     * The app's original values; 0 until setDensity runs.
     */
    private static float appDensity;
    private static float appScaledDensity;

    /**
     * 记下应用原本的 density
     */
    public static void setDensity(Application application) {
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        // Records only the first time, so later calls cannot replace the original values with ones
        // already changed.
        if (appDensity == 0) {
            appDensity = metrics.density;
            appScaledDensity = metrics.scaledDensity;
        }
    }

    /**
     * @param orientation "WIDTH" 按宽适配，"HEIGHT" 按高适配
     * @return 页面的新 density
     */
    public static float setOrientation(Activity activity, String orientation) {
        // Reads the pixel size from the application's metrics, because this method overwrites the
        // activity's metrics.
        DisplayMetrics appMetrics = activity.getApplication().getResources().getDisplayMetrics();
        int size = "HEIGHT".equals(orientation) ? appMetrics.heightPixels : appMetrics.widthPixels;
        // Example: 1080 px wide divided by 360 gives density 3.0, and densityDpi becomes 3.0 x 160
        // = 480.
        float targetDensity = size / DESIGN_SIZE;
        DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        activityMetrics.density = targetDensity;
        // Keeps the user's font scale: app values 3.3/3.0 give a ratio of 1.1, so scaledDensity
        // becomes 3.3 at target 3.0. setDensity must run first, or the ratio is 0/0, which is NaN.
        activityMetrics.scaledDensity = targetDensity * (appScaledDensity / appDensity);
        activityMetrics.densityDpi = (int) (targetDensity * DisplayMetrics.DENSITY_DEFAULT);
        return targetDensity;
    }
}
