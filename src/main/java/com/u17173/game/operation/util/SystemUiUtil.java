/*
 * Re-applies immersive full-screen flags to a window's decor view; a null window is ignored.
 */
package com.u17173.game.operation.util;

import android.view.View;
import android.view.Window;

public class SystemUiUtil {

    /**
     * 恢复游戏的全屏沉浸式界面：隐藏状态栏与导航栏
     */
    public static void setGameUiFlag(Window window) {
        if (window == null) {
            return;
        }
        // IMMERSIVE_STICKY lets the bars reappear briefly on a swipe and then hide again by
        // themselves. The LAYOUT flags lay content out as if the bars were hidden, so it does not
        // shift when they appear.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
