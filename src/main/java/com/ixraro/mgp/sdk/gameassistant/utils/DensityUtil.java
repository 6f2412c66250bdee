/*
 * Pixel conversion by screen density, and a test for an unfolded, near-square foldable screen.
 */
package com.ixraro.mgp.sdk.gameassistant.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {

    /**
     * 展开的折叠屏接近方形，长短边之比小于此值
     */
    private static final float FOLD_EXPANDED_MAX_RATIO = 1.4f;

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5, cast to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 按屏幕长短边之比判断是否为展开的折叠屏
     */
    public static boolean isFoldExpandedByRatio(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics gives the full display size, including system bars.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        // The shortSide > 0 test avoids dividing by zero. Example: 2200x1800 gives a ratio of
        // 1.22, so true; 2400x1080 gives 2.22, so false.
        return shortSide > 0 && (float) longSide / shortSide < FOLD_EXPANDED_MAX_RATIO;
    }
}
