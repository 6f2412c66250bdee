/*
 * Detects whether the screen has a cutout (notch) and fits windows and views around it. Detection
 * runs the system DisplayCutout check first and then four device-specific checks, using reflection
 * or package-manager features. fullScreen stores the combined answer in SharedPreferences through
 * saveScreen. The layout helpers later read that flag with getScreenType, together with the
 * current orientation, so fullScreen must have run first; until then the flag reads false and
 * those helpers leave views unchanged. Other helpers set the window cutout mode, hide the system
 * bars again when they reappear, and read the real display size for fold-screen ratio checks.
 */
package com.ixraro.mgp.sdk.rampage.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 异形屏工具类
 */
public class NotchUtil {
    private static final String TAG = "异形屏工具类->";
    private static final String SP_NAME = "CHANG_YOU_NOTCH_SP";//保存手机是否是异形屏的SP name
    private static final String KEY_IS_NOTCH_SCREEN = "KEY_IS_NOTCH_SCREEN";//保存手机是否是异形屏的key

    /**
     * Passed as the feature id to the reflected isFeatureSupport call in hasNotchInScreenAtVivo.
     */
    public static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;//是否有凹槽
    public static final int ROUNDED_IN_SCREEN_VOIO = 8;//是否有圆角（目前对凹形和水滴形无法区分）

    /**
     * 判断是否是异形屏并保存结果
     *
     * @param activity activity
     */
    public static void fullScreen(Context activity) {
        // Any failure is caught below and only logged, and nothing is saved in that case. This
        // includes a ClassCastException when the Context is not an Activity.
        try {
            // getRootWindowInsets returns null until the decor view is attached to a window. The
            // system check then gives false, and only the device-specific checks decide.
            boolean isNotchScreen = NotchUtil.IsNotchScreen((Activity) activity, ((Activity) activity).getWindow().getDecorView().getRootWindowInsets());//是否是异形屏
            MLog.d(TAG, "是否异形屏:" + isNotchScreen);
            // A stored true is never downgraded by saveScreen, so a later false result from this
            // call cannot clear an earlier positive detection.
            NotchUtil.saveScreen((Activity) activity, isNotchScreen);//记录是否是异形屏
        } catch (Throwable e) {
            MLog.e(TAG, "屏幕适配异常" + e.getMessage());
        }
    }

    /**
     * 全面判断，厂家自带判断以及安卓P官方判断
     *
     * @param windowInsets 需要传参数，父布局调用 rootWindowInsets 获得，否则安卓P部分可能无法判定。
     * @return 返回是否是异形屏
     */
    public static boolean IsNotchScreen(Context context, WindowInsets windowInsets) {
        // Below API 26 no check runs and the answer is always false. The || chain stops at the
        // first check that reports true, so later reflective lookups are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return NotchUtil.isAndroidPNotchScreen(windowInsets) ||
                    NotchUtil.hasNotchInScreenAtVivo(context) ||
                    NotchUtil.hasNotchInScreenAtOppo(context) ||
                    NotchUtil.hasNotchInScreenAtHuawei(context) ||
                    NotchUtil.hasNotchInScreenAtMI();
        }
        return false;
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 45dp at density
        // 2.75 gives 123.75 + 0.5 = 124.25, which becomes 124.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 方法1.通过系统方案：安卓P方式判断
     * 通过 getBoundingRects 方法判断是否存在刘海区域，无法区分水滴形。
     * 需要传参数，父布局调用 rootWindowInsets 获得，否则可能无法判定
     */
    public static boolean isAndroidPNotchScreen(WindowInsets windowInsets) {
        // getDisplayCutout needs API 28. Null insets, or insets without a cutout, give false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && windowInsets != null) {
            DisplayCutout displayCutout = windowInsets.getDisplayCutout();//安卓P会调用这个
            if (displayCutout != null) {
                List<Rect> rects = displayCutout.getBoundingRects();
                // A cutout with no bounding rectangles counts as no notch.
                if (rects != null && rects.size() > 0) {//有刘海区域，则是异形屏
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 方法2.判断vivo的异形屏
     */
    public static boolean hasNotchInScreenAtVivo(Context context) {
        boolean ret = false;
        try {
            // The class is resolved through the app's class loader. Where it does not exist,
            // ClassNotFoundException is logged and the default false is returned.
            ClassLoader classLoader = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            @SuppressWarnings("unchecked")
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            //是否有间隔：0x00000020  //是否有圆角：0x00000008（对凹形和水滴形无法区分）
            ret = (boolean) (get.invoke(FtFeature, NOTCH_IN_SCREEN_VOIO));
        } catch (ClassNotFoundException e) {
            MLog.e(TAG, "hasNotchInScreenAtVivo()-> ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            MLog.e(TAG, "hasNotchInScreenAtVivo()-> NoSuchMethodException");
        } catch (Exception e) {
            MLog.e(TAG, "hasNotchInScreenAtVivo()-> Exception");
        } catch (Throwable e) {
        }
        // Every failure path leaves ret at false.
        return ret;
    }

    /**
     * 判断oppo是否是异形屏
     */
    public static boolean hasNotchInScreenAtOppo(Context context) {
        // hasSystemFeature returns false when the feature name is not declared, so this check
        // never throws on devices that lack it.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 判断华为手机是否是异形屏
     */
    public static boolean hasNotchInScreenAtHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            // Same reflective pattern as hasNotchInScreenAtVivo; a missing class or method leaves
            // ret false.
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // hasNotchInScreen is invoked as a static method, so the receiver argument is ignored.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            MLog.e(TAG, "hasNotchInScreenAtHuawei()-> ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            MLog.e(TAG, "hasNotchInScreenAtHuawei()-> NoSuchMethodException");
        } catch (Exception e) {
            MLog.e(TAG, "hasNotchInScreenAtHuawei()-> Exception");
        } catch (Throwable e) {
        }
        MLog.e(TAG, "hasNotchInScreenAtHuawei()-> ClassNotFoundException");
        return ret;
    }

    /**
     * 获取华为手机的刘海尺寸
     */
    public static int[] getNotchSizeForHuawei(Context context) {
        // {0, 0} is what the caller gets when any reflective step fails. On success the reflected
        // array replaces it whole.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // getNotchSize is called statically; the returned array is used as is.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            MLog.e(TAG, "HUAWEI-getNotchSize()-> ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            MLog.e(TAG, "HUAWEI-getNotchSize()-> NoSuchMethodException");
        } catch (Exception e) {
            MLog.e(TAG, "HUAWEI-getNotchSize()-> Exception");
        } catch (Throwable e) {
        }
        return ret;
    }

    /**
     * 小米判断是否异形屏时使用的反射方法
     */
    private static Method getBooleanMethod = null;

    /**
     * 获取oppo异形屏属性
     */
    public static String getNotchOppoProperty() {
        // Stays "" if any of the caught reflective exceptions occurs.
        String result = "";
        try {
            @SuppressLint("PrivateApi") Class<?> forName = Class.forName("android.os.SystemProperties");
            // get is static, so the instance created by newInstance only serves as a receiver that
            // invoke ignores.
            Object invoke = forName.getMethod("get", new Class[]{String.class}).invoke(forName.newInstance(), new Object[]{"ro.oppo.screen.heteromorphism"});
            result = (String) invoke;
        } catch (ClassNotFoundException e) {
            MLog.e(TAG, "getNotchOppoProperty()->get error() " + e.getMessage());
        } catch (NoSuchMethodException e) {
            MLog.e(TAG, "getNotchOppoProperty()->get error() " + e.getMessage());
        } catch (InstantiationException e) {
            MLog.e(TAG, "getNotchOppoProperty()->get error() " + e.getMessage());
        } catch (IllegalAccessException e) {
            MLog.e(TAG, "getNotchOppoProperty()->get error() " + e.getMessage());
        } catch (IllegalArgumentException e) {
            MLog.e(TAG, "getNotchOppoProperty()->get error() " + e.getMessage());
        } catch (InvocationTargetException e) {
            MLog.e(TAG, "getNotchOppoProperty()->get error() " + e.getMessage());
        }
        return result;
    }

    /**
     * 小米：通过反射读取系统属性，判断是否是异形屏
     */
    public static boolean hasNotchInScreenAtMI() {
        boolean hasNotch = false;
        try {
            // The Method is looked up once and kept in a static field, so later calls skip the
            // Class.forName and getMethod lookups.
            if (getBooleanMethod == null) {
                getBooleanMethod = Class.forName("android.os.SystemProperties").getMethod("getBoolean", String.class, boolean.class);
            }
            // A null receiver is used because getBoolean is static. false is the default when the
            // property is not set.
            hasNotch = (boolean) getBooleanMethod.invoke(null, "ro.miui.notch", false);
        } catch (Exception e) {
        }
        // Any exception from the lookup or the invoke leaves hasNotch false.
        return hasNotch;
    }


    /**
     * 获取是否折叠屏
     *
     * @return Boolean
     */
    public static boolean isFoldDisplay() {
        // True only when the property read through SystemProperties.get, with default 0, returns
        // exactly 2.
        if (SystemProperties.get("persist.sys.muiltdisplay_type", 0) == 2) {
            return true;
        }
        return false;

    }


    /**
     * 当前屏幕是否是横屏
     *
     * @param context context
     * @return 是否是横屏
     */
    public static boolean isLandscapeOrientation(Context context) {
        // Compares the current configuration; ORIENTATION_UNDEFINED or square gives false here and
        // in isPortraitOrientation.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 当前屏幕是否是竖屏
     *
     * @param context context
     * @return 是否是竖屏
     */
    public static boolean isPortraitOrientation(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }


    /**
     * 设置全屏幕
     *
     * @param activity activity
     */
    public static void setActivityAndroidP(Activity activity) {
        // layoutInDisplayCutoutMode exists only from API 28, so older devices are skipped
        // silently, without logging.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (activity == null || activity.getWindow() == null) {
                MLog.e(TAG, "activity全屏设置失败,activity或window为空");
                return;
            }
            // FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen bounds, so content
            // can reach the cutout edge.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // SHORT_EDGES lets the window lay out into the cutout area on the short edges of the
            // display.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // Changes to lp reach the window manager only when handed back through setAttributes.
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * 设置全屏幕
     *
     * @param dialog Dialog
     */
    public static void setDialogAndroidP(Dialog dialog) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (dialog == null || dialog.getWindow() == null) {
                MLog.e(TAG, "dialog全屏设置失败,dialog或window为空");
                return;
            }
            // Same two window changes as setActivityAndroidP, applied to the dialog's own window.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            dialog.getWindow().setAttributes(lp);
        }
    }

    /**
     * 系统UI可见性变化时重新隐藏底部导航栏（沉浸式全屏）
     *
     * @param activity activity
     */
    public static void hideBottomUIMenuForActivity(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            // Only a listener is registered here; the flags are applied on the next visibility
            // change, not immediately. It replaces any visibility listener set earlier on the
            // decor view.
            activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    //5894：沉浸式粘性 + 隐藏导航栏 + 全屏 + 对应的布局标志
                    activity.getWindow().getDecorView().setSystemUiVisibility(5894);
                }
            });
        }
    }

    /**
     * 系统UI可见性变化时重新隐藏底部导航栏（沉浸式全屏）
     *
     * @param dialog Dialog
     */
    public static void hideBottomUIMenuForDialog(Dialog dialog) {
        if (dialog != null && dialog.getWindow() != null) {
            // Same pattern as hideBottomUIMenuForActivity, on the dialog's decor view.
            dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    dialog.getWindow().getDecorView().setSystemUiVisibility(5894);
                }
            });
        }
    }

    /**
     * 系统UI可见性变化时重新隐藏底部导航栏（沉浸式全屏）
     *
     * @param popupWindow PopupWindow
     */
    public static void hideBottomUIMenuForPopupWindow(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.getContentView() != null) {
            // Here the listener goes on the popup's content view, because a PopupWindow exposes no
            // decor view.
            popupWindow.getContentView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    popupWindow.getContentView().setSystemUiVisibility(5894);
                }
            });
        }
    }

    /**
     * 保存是否是异形屏，使用的时候再取出来。
     * 已保存为异形屏时不再覆盖。
     *
     * @param activity      activity
     * @param isNotchScreen 是否是异形屏
     */
    public static void saveScreen(Context activity, boolean isNotchScreen) {
        SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // First call stores the result as is.
        if (!sp.contains(KEY_IS_NOTCH_SCREEN)) {
            editor.putBoolean(KEY_IS_NOTCH_SCREEN, isNotchScreen);
        } else {
            // Afterwards only a stored false may be replaced. For example, saving true and then
            // false leaves true, while saving false and then true leaves true.
            if (sp.contains(KEY_IS_NOTCH_SCREEN) && !sp.getBoolean(KEY_IS_NOTCH_SCREEN, false)) {
                editor.putBoolean(KEY_IS_NOTCH_SCREEN, isNotchScreen);
            }
        }
        // apply writes asynchronously, but a getScreenType call right after sees the new value
        // from the in-memory preferences.
        editor.apply();
    }

    /**
     * 取出之前保存的是否是异形屏的判定
     *
     * @param activity 上下文
     * @return 返回是否是异形屏
     */
    public static boolean getScreenType(Context activity) {
        // Returns false when nothing was ever saved.
        return activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_IS_NOTCH_SCREEN, false);
    }

    /**
     * 折叠屏下是否为竖向窄屏（高宽比不小于3）
     */
    public static boolean isSmallScreenPortrait(Context context) {
        boolean status = false;
        if (isFoldDisplay()) {
            // Real metrics come from the application context's WindowManager and include system
            // decorations.
            int width = getRealWidth((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
            int height = getRealHeight((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));

            // Integer division truncates the ratio. For example, 2400 / 800 = 3 gives true, while
            // 2300 / 800 = 2 gives false, even though 2.875 is close to 3.
            if (height / width >= 3) {
                status = true;
            }
        }
        return status;
    }

    /**
     * 折叠屏下是否为横向窄屏（宽高比不小于3）
     */
    public static boolean isSmallScreenLandscape(Context context) {
        boolean status = false;
        // Any exception is swallowed, so the result is false. This includes ArithmeticException
        // when height is 0.
        try {
            if (isFoldDisplay()) {
                int width = getRealWidth((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
                int height = getRealHeight((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));

                // Same truncated ratio as isSmallScreenPortrait, with width over height. For
                // example, 2400 / 1080 = 2 gives false.
                if (width / height>=3) {
                    status = true;
                }
            }
        } catch (Throwable e) {

        }
        return status;
    }


    /**
     * Reads the default display's real metrics, which include system decorations, and returns the
     * full height in pixels.
     */
    public static int getRealHeight(WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        return realMetrics.heightPixels;
    }

    /**
     * Same as getRealHeight but returns the full width in pixels.
     */
    public static int getRealWidth(WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        return realMetrics.widthPixels;
    }

    //====================================目标控件的适配========================================

    /**
     * 设置横屏，通用控件，等于设置padding的方法
     * 适用于竖屏切换成横屏，设置横屏的padding
     *
     * @param activity activity
     * @param view     需要被设置padding的view
     */
    public static void setNotchScreenLayout(Context activity, View view, WindowInsets windowInsets) {
        //横屏下，并且是刘海屏时才走这里
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && NotchUtil.getScreenType(activity)) {//横屏
            // P and later with a cutout use the cutout's safe insets. Every other case, including
            // P and later with null insets, falls back to the status bar height.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && windowInsets != null && windowInsets.getDisplayCutout() != null) {//9.0设置方式
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();//安卓P会调用这个
                if (displayCutout != null) {
                    List<Rect> rects = displayCutout.getBoundingRects();
                    // setPadding replaces all four existing padding values. When the cutout has no
                    // rectangles, the padding is left unchanged.
                    if (rects != null && rects.size() > 0) {//有刘海区域
                        MLog.e(TAG, "异形屏->设置横屏间距->安卓9.0之后系统,间距左" + displayCutout.getSafeInsetLeft()
                                + ",上:" + displayCutout.getSafeInsetTop()
                                + ",右:" + displayCutout.getSafeInsetRight()
                                + ",下:" + displayCutout.getSafeInsetBottom());
                        view.setPadding(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetTop(), displayCutout.getSafeInsetRight(), displayCutout.getSafeInsetBottom());
                    }
                }
            } else {//9.0之前的手机设置刘海高度
                // See getStatusBarHeightPX: a failed resource lookup still yields a 40dp fallback,
                // so the padding is never 0 here.
                int statusBarHeight = NotchUtil.getStatusBarHeightPX(activity);
                MLog.e(TAG, "异形屏->设置横屏间距->安卓9.0之前手机,刘海高度:" + statusBarHeight);
                // The same width goes on both sides, so content stays centred whichever side the
                // notch ends up on after rotation.
                view.setPadding(statusBarHeight, 0, statusBarHeight, 0);
            }
        }
    }

    //====================================目标控件的适配================= 横竖屏同适配 =======================

    /**
     * 横屏异形屏下，按状态栏高度设置左边按钮的左边距
     *
     * @param activity    activity
     * @param dip_width   dip宽占用
     * @param dip_height  dip高占用
     * @param title_lf_bn leftButton
     */
    public static void setTitleLeftButtonMargins(Context activity, View title_lf_bn, int dip_width, int dip_height) {
        // Nothing changes unless the orientation is landscape and a notch was stored by
        // saveScreen.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && getScreenType(activity)) {//横屏
            int margins = NotchUtil.getStatusBarHeightPX(activity);
            int right = 0;
            @SuppressWarnings("resource")
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(NotchUtil.dip2px(activity, dip_width), NotchUtil.dip2px(activity, dip_height));
            // Only the left margin is set, equal to the status bar height, which clears the notch
            // when it is on the left.
            lp.setMargins(margins, 0, right, 0);
            lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
            title_lf_bn.setLayoutParams(lp);
            // Focus is requested both normally and for touch mode, so the button takes focus after
            // its layout changes.
            title_lf_bn.requestFocus();
            title_lf_bn.requestFocusFromTouch();
        }
    }

    /**
     * 把RelativeLayout控件左边移正
     *
     * @param activity    activity
     * @param dip_width   dip宽占用
     * @param dip_height  dip高占用
     * @param title_lf_bn leftButton
     */
    public static void setTitleLeftButtonMarginsRelativeLayout(Context activity, View title_lf_bn, int dip_width, int dip_height) {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && getScreenType(activity)) {//横屏
            int margins = NotchUtil.getStatusBarHeightPX(activity);
            int right = 0;
            @SuppressWarnings("resource")
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(NotchUtil.dip2px(activity, dip_width), NotchUtil.dip2px(activity, dip_height));
            lp.setMargins(margins, 0, right, 0);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            title_lf_bn.setLayoutParams(lp);
            title_lf_bn.requestFocus();
            title_lf_bn.requestFocusFromTouch();
        }
    }

    /**
     * 横屏异形屏下，按状态栏高度设置右边按钮的右边距
     *
     * @param activity    activity
     * @param dip_width   dip宽占用
     * @param dip_height  dip高占用
     * @param title_rg_bn 右边按钮
     */
    public static void setTitleRightButtonMargins(Context activity, View title_rg_bn, int dip_width, int dip_height) {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && getScreenType(activity)) {//横屏
            int margins = NotchUtil.getStatusBarHeightPX(activity);
            int left = 0;
            @SuppressWarnings("resource")
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(NotchUtil.dip2px(activity, dip_width), NotchUtil.dip2px(activity, dip_height));
            lp.setMargins(left, 0, margins, 0);
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            title_rg_bn.setLayoutParams(lp);
            title_rg_bn.requestFocus();
            title_rg_bn.requestFocusFromTouch();
        }
    }

    /**
     * 把RelativeLayout控件右边移正
     *
     * @param activity    activity
     * @param dip_width   dip宽占用
     * @param dip_height  dip高占用
     * @param title_rg_bn rightButton
     */
    public static void setTitleRightButtonMarginsRelativeLayout(Context activity, View title_rg_bn, int dip_width, int dip_height) {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && getScreenType(activity)) {//横屏
            int margins = NotchUtil.getStatusBarHeightPX(activity);
            int left = 0;
            @SuppressWarnings("resource")
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(NotchUtil.dip2px(activity, dip_width), NotchUtil.dip2px(activity, dip_height));
            lp.setMargins(left, 0, margins, 0);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            title_rg_bn.setLayoutParams(lp);
            title_rg_bn.requestFocus();
            title_rg_bn.requestFocusFromTouch();
        }
    }

    /**
     * 竖屏下设置标题控件：异形屏设置状态栏高度的顶部padding，否则把高度设为45dp
     *
     * @param activity   activity
     * @param title_view 需要作为标题目标控件
     */
    public static void setTitleViewHeight(Context activity, View title_view) {
        int orientation = activity.getResources().getConfiguration().orientation;
        // Landscape leaves the title view unchanged in both branches.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (NotchUtil.getScreenType(activity)) {//竖屏,设置padding
                // Top padding equal to the status bar height; the other three paddings are reset
                // to 0.
                title_view.setPadding(0, NotchUtil.getStatusBarHeightPX(activity), 0, 0);
            } else {
                // getLayoutParams must be non-null, so the view must already have layout params,
                // for example from being inflated into a parent.
                ViewGroup.LayoutParams params = title_view.getLayoutParams();
                // 45dp through dip2px. For example, density 3.0 gives 135px.
                params.height = NotchUtil.dip2px(activity, 45);
                title_view.setLayoutParams(params);
            }
        }
    }

    /**
     * 竖屏异形屏下，设置标题控件状态栏高度的顶部padding
     *
     * @param activity   activity
     * @param title_view 需要作为标题目标控件
     */
    public static void setTitleViewHeightScreen(Context activity, View title_view) {
        int orientation = activity.getResources().getConfiguration().orientation;
        // Unlike setTitleViewHeight, a non-notch screen or landscape leaves the view unchanged.
        if (orientation == Configuration.ORIENTATION_PORTRAIT && NotchUtil.getScreenType(activity)) {
            title_view.setPadding(0, NotchUtil.getStatusBarHeightPX(activity), 0, 0);
        }

    }

    /**
     * Looks up the platform's status_bar_height dimension by name. A 40dp fallback is used when
     * the lookup fails or gives a non-positive size.
     */
    public static int getStatusBarHeightPX(Context context) {
        int result = 0;
        //获取状态栏高度的资源id
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no resource of that name exists.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
            MLog.i("PlatformUtils->状态栏高度:" + result + "px");
        }
        // Covers both a missing resource and a zero size. For example, at density 3.0 the fallback
        // is 40 × 3 + 0.5, which becomes 120px.
        if (result <= 0) {
            result = dip2px(context, 40);
            MLog.i("PlatformUtils->获取状态栏高度失败,设置默认的" + 40 + "dp高度:" + result + "px");
        }
        return result;
    }

    //==================================webview异形屏=============================

    /**
     * 设置横屏，通用控件，等于设置Margins的方法
     * 适用于竖屏切换成横屏，设置横屏的margins
     *
     * @param activity activity
     * @param view     需要被设置margins的view
     */
    public static void setNotchScreenWebViewMarginsByFrameLayout(Context activity, WebView view, WindowInsets windowInsets) {
        //横屏下，并且是刘海屏时才走这里
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && NotchUtil.getScreenType(activity)) {//横屏
            // Same branch choice as setNotchScreenLayout, but here margins are used instead of
            // padding, and the WebView is stretched to MATCH_PARENT on both axes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && windowInsets != null && windowInsets.getDisplayCutout() != null) {//9.0设置方式
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();//安卓P会调用这个
                if (displayCutout != null) {
                    List<Rect> rects = displayCutout.getBoundingRects();
                    if (rects != null && rects.size() > 0) {//有刘海区域
                        MLog.e(TAG, "异形屏->设置横屏间距->安卓9.0之后系统,间距左" + displayCutout.getSafeInsetLeft()
                                + ",上:" + displayCutout.getSafeInsetTop()
                                + ",右:" + displayCutout.getSafeInsetRight()
                                + ",下:" + displayCutout.getSafeInsetBottom());
                        // These params replace the existing ones, so the WebView must sit
                        // directly in a FrameLayout.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        // The safe insets become margins, so the WebView's own content area stays
                        // clear of the cutout.
                        params.setMargins(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetTop(), displayCutout.getSafeInsetRight(), displayCutout.getSafeInsetBottom());
                        view.setLayoutParams(params);
                    }
                }
            } else {//9.0之前的手机设置刘海高度
                int statusBarHeight = NotchUtil.getStatusBarHeightPX(activity);
                MLog.e(TAG, "异形屏->设置横屏间距->安卓9.0之前手机,刘海高度:" + statusBarHeight);
                // Fallback when there are no cutout insets: equal left and right margins of the
                // status bar height, and no vertical margins.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(statusBarHeight, 0, statusBarHeight, 0);
                view.setLayoutParams(params);
            }
        }
    }
}
