/*
 * Narrows the WebView by WebPageState.getNavOffset when the keyboard appears in landscape, then
 * marks the state as adjusted.
 */
package com.ixraro.mgp.sdk.rampage.ui;

import android.app.Activity;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class ShrinkWidthTask implements Runnable {
    public final WebPageState state;
    public final Activity activity;

    public ShrinkWidthTask(WebPageState state, Activity activity) {
        this.state = state;
        this.activity = activity;
    }

    @Override
    public void run() {
        WindowManager wm = this.activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        // This starts from the WebView's current width, not the display width: 2080 px with an
        // offset of 80 becomes 2000, and each run would narrow it again, which the flag set below
        // prevents.
        int width = state.webView.getWidth();
        // 获取当前页面布局参数
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) state.webView.getLayoutParams();
        params.width = width - WebPageState.getNavOffset(state, activity);
        // 重新设置布局参数
        state.webView.setLayoutParams(params);
        WebPageState.setLayoutAdjusted(state, true);
    }
}
