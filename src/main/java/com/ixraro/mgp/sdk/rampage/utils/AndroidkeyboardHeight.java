/*
 * Watches the visible height of the content view's first child on every layout and reports
 * keyboard shown or hidden whenever that height changes. assistActivity starts watching an
 * activity, and setKeyBoardStateListener sets the receiver of the reports.
 */
package com.ixraro.mgp.sdk.rampage.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 监听软键盘弹出和收起：可见高度比页面高度少四分之一以上时视为软键盘弹出
 */
public class AndroidkeyboardHeight {

    /**
     * Static, so every watcher created by assistActivity reports to the same listener, and the
     * last one set wins.
     */
    private static KeyBoardStateListener keyBoardStateListener;

    private final View childOfContent;
    /**
     * Starts at 0, so the first layout always reports a state.
     */
    private int usableHeightPrevious;

    private AndroidkeyboardHeight(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onLayoutChanged();
            }
        });
    }

    public static void assistActivity(Activity activity) {
        new AndroidkeyboardHeight(activity);
    }

    public static void setKeyBoardStateListener(KeyBoardStateListener listener) {
        keyBoardStateListener = listener;
    }

    private void onLayoutChanged() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        // Reports only when the visible height has changed since the last layout.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
            // Example: a root height of 2400 and a visible height of 1400 differ by 1000, which is
            // more than 2400 / 4 = 600, so the keyboard counts as shown; a gap of 100 does not.
            boolean appearKeyBoard = usableHeightSansKeyboard - usableHeightNow > usableHeightSansKeyboard / 4;
            if (keyBoardStateListener != null) {
                keyBoardStateListener.onStateChange(appearKeyBoard);
            }
            usableHeightPrevious = usableHeightNow;
        }
    }

    public interface KeyBoardStateListener {
        void onStateChange(boolean appearKeyBoard);
    }
}
