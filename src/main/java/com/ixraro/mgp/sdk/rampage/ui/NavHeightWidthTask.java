/*
 * Resizes the WebView after WebViewActivity sees a switch to landscape. It starts from the display
 * width and applies WebPageState.getNavOffset in a direction chosen by StatusBarUtil.getNavHeight.
 */
package com.ixraro.mgp.sdk.rampage.ui;

import android.app.Activity;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ixraro.mgp.sdk.rampage.utils.StatusBarUtil;

public class NavHeightWidthTask implements Runnable {
    public final WebPageState state;
    public final Activity activity;

    public NavHeightWidthTask(WebPageState state, Activity activity) {
        this.state = state;
        this.activity = activity;
    }

    @Override
    public void run() {
        WindowManager wm = this.activity.getWindowManager();
        Display display = wm.getDefaultDisplay();

        int width = display.getWidth();
        // With a display 2000 px wide and an offset of 80, a navigation height of 0 gives 1920 and
        // any other height gives 2080.
        if (StatusBarUtil.getNavHeight(activity) == 0) {
            width -= WebPageState.getNavOffset(state, activity);
        } else {
            width += WebPageState.getNavOffset(state, activity);
        }

        // 获取当前页面布局参数
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) state.webView.getLayoutParams();
        params.width = width;

        // 重新设置布局参数
        state.webView.setLayoutParams(params);
    }
}
