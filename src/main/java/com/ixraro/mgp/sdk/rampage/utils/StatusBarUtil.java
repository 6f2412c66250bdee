/*
 * Reads the navigation bar height and switches the system bars between shown and sticky immersive
 * full screen.
 */
package com.ixraro.mgp.sdk.rampage.utils;

import android.content.Context;
import android.view.View;
import android.view.Window;

public class StatusBarUtil {

    /**
     * 导航栏高度，没有时为 0
     */
    public static int getNavHeight(Context context) {
        // The value comes from the system dimen resource, so it is returned even when no bar is on
        // screen; only a missing resource gives 0.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 显示或隐藏状态栏和导航栏（隐藏时为沉浸式粘性全屏）
     */
    public static void setSystemUIVisible(boolean show, Window window) {
        // When hiding, the LAYOUT flags let content draw under the bars so it does not jump, and
        // IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again.
        int flags = show ? View.SYSTEM_UI_FLAG_VISIBLE
                : View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
