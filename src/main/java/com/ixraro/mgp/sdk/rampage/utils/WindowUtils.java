/*
 * Resizes a full-screen container when the soft keyboard opens and closes.
 */
package com.ixraro.mgp.sdk.rampage.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class WindowUtils {

    /**
     * 全屏页面不会随软键盘缩小：软键盘弹出时把容器高度设为可见区域的高度，收起时恢复
     */
    public static void initKeyBoard(Activity activity, final FrameLayout container) {
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Belongs to this listener only; 0 at the start, so the first layout always runs the
            // update.
            private int previousHeight;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                container.getWindowVisibleDisplayFrame(r);
                // The bottom edge of the visible frame is used as the usable height.
                int visibleHeight = r.bottom;
                // Skips unchanged heights; the requestLayout below causes another layout pass,
                // which then stops here.
                if (visibleHeight == previousHeight) {
                    return;
                }
                previousHeight = visibleHeight;
                int fullHeight = container.getRootView().getHeight();
                ViewGroup.LayoutParams params = container.getLayoutParams();
                // Example: a full height of 2400 and a bottom of 1500 differ by 900, which is more
                // than 600, so the container becomes 1500 high; otherwise it goes back to
                // MATCH_PARENT.
                params.height = fullHeight - visibleHeight > fullHeight / 4 ? visibleHeight : ViewGroup.LayoutParams.MATCH_PARENT;
                container.requestLayout();
            }
        });
    }
}
