/*
 * Runs on every global layout of the page container. It first hides the system UI again, then, on
 * vivo devices with a navigation bar, picks a width task from the keyboard state and the
 * orientation. Tasks are posted to the WebView, so the width changes after the current layout pass
 * rather than inside it.
 */
package com.ixraro.mgp.sdk.rampage.ui;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.ixraro.mgp.sdk.rampage.utils.StatusBarUtil;

public class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final WebPageState state;
    public final Activity activity;
    public final Window window;

    public LayoutChangeListener(WebPageState state, Window window, Activity activity) {
        this.state = state;
        this.window = window;
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        StatusBarUtil.setSystemUIVisible(false, window);
        if (Build.BRAND.equalsIgnoreCase("vivo") && StatusBarUtil.getNavHeight(activity) != 0) {
            // At a density of 3.0 the 100 dp threshold is 300 px, so a container 900 px shorter
            // than its root view counts as the keyboard showing.
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            // 根视图与容器高度差超过100dp时视为软键盘弹出
            if (state.container.getRootView().getHeight() - state.container.getHeight()
                    > TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0F, displayMetrics)) {
                // layoutAdjusted is set by the shrink and restore tasks and cleared by
                // WebViewActivity on configuration change; it stops repeated layouts from posting
                // them again while the keyboard stays up.
                if (!state.layoutAdjusted) {
                    if (state.landscape) {
                        state.webView.post(new ShrinkWidthTask(state, activity));
                    } else {
                        state.webView.post(new RestoreWidthTask(state, activity));
                    }
                }
            } else if (state.landscape) {
                state.webView.post(new ExpandWidthTask(state, activity));
            } else {
                state.webView.post(new FullWidthTask(state, activity));
            }
        }
    }
}
