/*
 * Detects whether the display has a notch or cutout, lets an Activity draw into it, and sizes a
 * title view around it. IsNotchScreen tries the platform DisplayCutout check first, then vendor
 * checks through reflection, system properties or system features, and each check falls back to
 * false. saveScreen stores the result in private SharedPreferences, and getScreenType reads it
 * back. setTitleViewHeight uses that value to choose between status-bar padding and a fixed 45 dp
 * height.
 */
package com.ixraro.mgp.sdk.gameassistant.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class NotchUtil {

    /**
     * 保存到sp中的key
     */
    private static final String KEY_IS_NOTCH_SCREEN = "KEY_IS_NOTCH_SCREEN";
    /**
     * Name of the private preferences file that holds KEY_IS_NOTCH_SCREEN.
     */
    private static final String SP_NAME = "CHANG_YOU_NOTCH_SP";

    /**
     * 根据不同手机，判断是否是刘海屏
     *
     * @return 是否是刘海屏
     */
    public static boolean IsNotchScreen(Context context, WindowInsets insets) {
        boolean isNotchScreen = false;
        // Below API 26 no check runs and false is returned; isAndroidPNotchScreen itself returns
        // false below API 28, so on API 26 and 27 only the vendor checks can find a notch.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            try {
                // The checks run in order and stop at the first true; a Throwable from any of them
                // ends the chain and keeps the value found so far.
                isNotchScreen = isAndroidPNotchScreen(insets);
                if (!isNotchScreen) {
                    isNotchScreen = hasNotchInScreenAtVivo(context);
                }
                if (!isNotchScreen) {
                    isNotchScreen = hasNotchInScreenAtOppo(context);
                }
                if (!isNotchScreen) {
                    isNotchScreen = hasNotchInScreenAtHuawei(context);
                }
                if (!isNotchScreen) {
                    isNotchScreen = hasNotchInScreenAtMI();
                }
            } catch (Throwable e) {
                MLog.d("has notch is screen e.");
            }
        }
        return isNotchScreen;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel; for example, 45 dp at density
        // 2.75 is 123.75 + 0.5 = 124.25, which becomes 124.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取华为手机的刘海的尺寸
     *
     * @param context Context
     * @return 刘海的宽高，int[0]：宽，int[1]：高
     */
    public static int[] getNotchSizeForHuawei(Context context) {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // If the class or method is missing, or the call throws, the {0, 0} default is
            // returned.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
            MLog.d("has notch is screen hw.");
        }
        return ret;
    }

    /**
     * 保存到SharedPreferences中的值为true，是刘海屏，false表示不是
     */
    public static boolean getScreenType(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        /**
         * 取值，如果getBoolean没有取到值，默认为false,即没有刘海屏
         */
        return preferences.getBoolean(KEY_IS_NOTCH_SCREEN, false);
    }

    /**
     * 获取status_bar高度
     */
    public static int getStatusBarHeightPX(Context context) {
        int result = 0;
        // Looks up the framework's status_bar_height dimension by name; 0 means it was not found.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            result = context.getResources().getDimensionPixelSize(resId);
        }
        //获取不到时使用默认高度40dp
        if (result <= 0) {
            // For example, density 3.0 gives 40 * 3.0 + 0.5 = 120.5, which becomes 120 pixels.
            result = dip2px(context, 40F);
        }
        return result;
    }

    /**
     * 华为刘海屏判断
     *
     * @return 是否是华为刘海屏
     */
    public static boolean hasNotchInScreenAtHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Invoked as a static method, so the first argument is ignored; any failure leaves ret
            // false.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
            MLog.d("has notch is screen hw at.");
        }
        return ret;
    }

    //小米刘海屏判断
    public static boolean hasNotchInScreenAtMI() {
        boolean result = false;
        try {
            // The reflective getBoolean Method is looked up once and kept in getBooleanMethod for
            // later calls.
            if (getBooleanMethod == null) {
                Class clazz = Class.forName("android.os.SystemProperties");
                getBooleanMethod = clazz.getMethod("getBoolean", String.class, boolean.class);
            }
            // Reads the system property ro.miui.notch with default false; any exception is
            // swallowed and false is returned.
            result = (boolean) getBooleanMethod.invoke(null,
                    "ro.miui.notch", false);
        } catch (Exception e) {
        }
        return result;
    }

    private static Method getBooleanMethod = null;

    //OPPO刘海屏判断
    public static boolean hasNotchInScreenAtOppo(Context context) {
        // True only when the package manager reports this system feature; no reflection is
        // involved.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * VIVO刘海屏
     */
    public static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;//是否有刘海
    public static final int ROUNDED_IN_SCREEN_VOIO = 0x00000008;//是否有圆角

    public static boolean hasNotchInScreenAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);
            // Asks FtFeature.isFeatureSupport about the NOTCH_IN_SCREEN_VOIO flag; a missing class
            // or method gives false.
            ret = (boolean) method.invoke(FtFeature, NOTCH_IN_SCREEN_VOIO);
        } catch (Throwable e) {
            MLog.d("has notch is screen vivo.");
        }
        return ret;
    }

    /**
     * Android P及以上判断是否是刘海屏
     */
    public static boolean isAndroidPNotchScreen(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (insets == null) {
                return false;
            }

            DisplayCutout cutout = insets.getDisplayCutout();
            if (cutout == null) {
                return false;
            }

            // A cutout object with no bounding rectangles counts as no notch.
            if (cutout.getBoundingRects().isEmpty()) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 写入sp
     */
    public static void saveScreen(Context context, boolean hasNotch) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();
            // A value is written when none is stored or the stored one is false, so a saved true
            // stays: false followed by true stores true, and a later false keeps true.
            if (!preferences.contains(KEY_IS_NOTCH_SCREEN)) {
                /**
                 * 判断没有值的时候，写入值
                 */
                edit.putBoolean(KEY_IS_NOTCH_SCREEN, hasNotch);
            } else if (preferences.contains(KEY_IS_NOTCH_SCREEN)
                    && !preferences.getBoolean(KEY_IS_NOTCH_SCREEN, false)) {
                /**
                 * 之前没有检测到刘海屏，写入值
                 */
                edit.putBoolean(KEY_IS_NOTCH_SCREEN, hasNotch);
            }
            // apply writes to disk in the background, but getScreenType in the same process sees
            // the new value at once.
            edit.apply();
        } catch (Throwable e) {
            MLog.d("save screen state e.");
        }
    }

    /**
     * 添加 LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
     */
    public static void setActivityAndroidP(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && activity != null) {
                if (activity != null && activity.getWindow() != null) {
                    // Lets the window draw past its limits and, with SHORT_EDGES, into the cutout
                    // on the short edges; failures are only logged.
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    //延伸显示区域到刘海
                    WindowManager.LayoutParams p = activity.getWindow().getAttributes();
                    p.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    activity.getWindow().setAttributes(p);
                }
            }
        } catch (Throwable e) {
            MLog.d("set activity and android e.");
        }
    }

    /**
     * 设置头布局的高度
     *
     * @param titleView 头布局
     */
    public static void setTitleViewHeight(Context context, View titleView) {
        Configuration cfg = context.getResources().getConfiguration();
        // Only portrait is handled; in landscape the view is left unchanged.
        if (cfg.orientation == Configuration.ORIENTATION_PORTRAIT) {
            /**竖屏**/
            boolean screenType = getScreenType(context);
            // Uses the flag stored by saveScreen rather than a fresh detection, so it reads false
            // until saveScreen has run.
            if (screenType) {
                /**刘海屏**/
                int statusBarHeight = getStatusBarHeightPX(context);
                titleView.setPadding(0, statusBarHeight, 0, 0);
            } else {
                /**非刘海屏**/
                ViewGroup.LayoutParams lp = titleView.getLayoutParams();
                // titleView must already have LayoutParams, or lp is null and this throws
                // NullPointerException.
                lp.height = NotchUtil.dip2px(context, 45);
                titleView.setLayoutParams(lp);
            }
        }

    }
}
