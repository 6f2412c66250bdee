/*
 * Holds the web page's views and two layout flags, which other classes read and set through the
 * two static helpers.
 */
package com.ixraro.mgp.sdk.rampage.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixraro.mgp.sdk.rampage.utils.StatusBarUtil;

/**
 * 页面上的控件和布局状态
 */
public class WebPageState {
    public LinearLayout errorLayout;
    public ImageButton closeButton;
    public FrameLayout container;
    public WebView webView;
    public AlertDialog loadingDialog;

    // 横屏
    public boolean landscape;
    // 软键盘弹出后已调整过宽度
    public boolean layoutAdjusted;

    /**
     * 横屏时导航栏占去的宽度，竖屏为 0
     */
    public static int getNavOffset(WebPageState state, Activity activity) {
        // In landscape the navigation bar takes width, so the offset is its height from
        // StatusBarUtil; in portrait it is 0.
        return state.landscape ? StatusBarUtil.getNavHeight(activity) : 0;
    }

    public static void setLayoutAdjusted(WebPageState state, boolean adjusted) {
        state.layoutAdjusted = adjusted;
    }
}
