/*
 * Watches the decor view's visible height on every layout and reports keyboard show and hide when
 * the height moves by more than 200 px. setListener creates the watcher for an activity and
 * attaches the callback.
 */
package com.ixraro.mgp.sdk.gameassistant.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出和收起：页面可见高度变化超过 200px 时视为软键盘变化
 */
public class SoftKeyBoardListener {

    private static final int KEYBOARD_MIN_HEIGHT = 200;

    private final View rootView;
    /**
     * 0 until the first layout, which only records a starting height and reports nothing.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // Example: a baseline of 2000 and a visible height of 1200 is a drop of 800, which
                // is above 200, so keyBoardShow(800, r.bottom) is called.
                if (rootViewVisibleHeight - visibleHeight > KEYBOARD_MIN_HEIGHT) {
                    if (listener != null) {
                        listener.keyBoardShow(rootViewVisibleHeight - visibleHeight, r.bottom);
                    }
                    // The baseline moves only when a change is reported, so small changes are
                    // ignored and later heights are measured against the last reported state.
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > KEYBOARD_MIN_HEIGHT) {
                    if (listener != null) {
                        listener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    /**
     * The callback is attached after the constructor; layout callbacks come later on the main
     * thread, so none is missed. The layout observer keeps the new instance alive.
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        new SoftKeyBoardListener(activity).listener = onSoftKeyBoardChangeListener;
    }

    public interface OnSoftKeyBoardChangeListener {
        /**
         * @param height 软键盘高度
         * @param bottom 可见区域的底边
         */
        void keyBoardShow(int height, int bottom);

        void keyBoardHide(int height);
    }
}
