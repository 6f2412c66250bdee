/*
 * Draws a floating button inside a window-manager window and owns all of its movement. The
 * position lives in the WindowManager.LayoutParams shared through setWmParams, and every change is
 * pushed with updateViewLayout and its y persisted. A touch cancels any animation and restores
 * full size. Dragging moves the window; a short press at the left edge fires the click listener.
 * Release animates back to x=0 at a y moved clear of a left-side display cutout. After three idle
 * seconds the button shrinks into a half-transparent sliver at the edge. setWmParams and
 * setScreenHeight must be called before adjustY, showFull or any touch.
 */
package com.u17173.game.operation.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.u17173.game.operation.G17173;
import com.u17173.easy.common.EasyQuickClickChecker;
import com.u17173.game.operation.util.ResUtil;

import java.util.List;

public class FloatLayout extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {

    private ImageView iconView;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    /**
     * Finger offset inside the view at ACTION_DOWN. It is subtracted from raw screen coordinates
     * while dragging, so the button does not jump to put its corner under the finger.
     */
    private float touchDownX;
    private float touchDownY;
    private ValueAnimator animator;
    /**
     * Used only as a holder for animation endpoints: left and right are the start and end x, and
     * top and bottom are the start and end y.
     */
    private Rect animRect;

    /**
     * Used only by adjustForCutout, to avoid pushing the button below the bottom of the screen.
     */
    private int screenHeight;
    private int screenWidth;

    private int hideDelay = 3 * 1000;//延迟隐藏时间
    private HideRunnable hideRunnable;
    private Handler handler;
    private View.OnClickListener floatClickListener;
    private boolean hidden = false;
    private float density;
    /**
     * check() must pass before the click listener fires, which filters out rapid repeated taps.
     */
    private EasyQuickClickChecker clickChecker;

    /**
     * Timestamps of the last press and release; a gap under 500 ms counts as a tap.
     */
    private long downTime;
    private long upTime;

    public FloatLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context ctx) {
        windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        iconView = new ImageView(getContext());
        iconView.setImageResource(ResUtil.getDrawableId(getContext(), "g17173_float_button_bg"));
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        // 56 dp converted to pixels; for example, density 3 gives a 168 × 168 px icon.
        LayoutParams params = new LayoutParams((int) (getLayoutWidth() * density), (int) (getLayoutHeight() * density));
        addView(iconView, params);

        clickChecker = EasyQuickClickChecker.newInstance();
    }

    /**
     * 获取透传布局的宽高
     */
    public int getLayoutWidth() {
        return 56;
    }

    public int getLayoutHeight() {
        return 56;
    }

    /**
     * Needs layoutParams set first. FloatWindowHelper calls it before adding the view so the first
     * placement already avoids the cutout.
     */
    public void adjustY() {
        layoutParams.y = adjustForCutout(layoutParams.y);
    }

    /**
     * 适配 刘海屏
     */
    private int adjustForCutout(int originValue) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return originValue;// 竖屏不适配 刘海屏
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || getContext() == null) {
            return originValue;// 9.0 以下的不适配
        }

        if (!(getContext() instanceof Activity)) {
            return originValue;
        }

        Activity activity = (Activity) getContext();

        // 判断是否为“全面屏区域可显示内容”
        int cutoutMode = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
        if (cutoutMode != WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) {
            // 游戏未设置全面屏区域
            return originValue;
        }

        // 获取当前窗口的刘海区域信息
        WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (windowInsets == null) {
            return originValue;
        }
        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        if (displayCutout == null) {
            return originValue;
        }

        List<Rect> boundingRects = displayCutout.getBoundingRects();
        if (boundingRects == null || boundingRects.size() == 0) {
            // 未发现刘海屏
            return originValue;
        }

        // Only the first cutout rectangle is considered. A non-zero left means it is not on the
        // left edge, where the button always sits at x=0.
        Rect cutoutRect = boundingRects.get(0);
        if (cutoutRect.left > 0) {
            // 该刘海屏所在的横屏方向与当前所在竖屏方向不匹配
            return originValue;
        }

        int adjustValue = originValue;

        Rect floatRect = new Rect();
        floatRect.top = originValue;
        floatRect.bottom = floatRect.top + layoutParams.height;

        int floatHeight = layoutParams.height;
        // cutoutTop is the y that puts the button just above the cutout, and cutoutBottom is the y
        // just below it. For example, a cutout from 300 to 500 with a 112 px button gives 188 and
        // 500.
        int cutoutTop = cutoutRect.top - floatHeight;
        int cutoutBottom = cutoutRect.bottom;

        // 如果上移后浮标顶部超出屏幕，浮标需下移至刘海下方
        if (cutoutTop < 0) {
            cutoutTop = cutoutRect.bottom;
        }
        // 如果下移后浮标底部超出屏幕，浮标改为上移
        if (cutoutBottom + floatHeight > screenHeight) {
            cutoutBottom = cutoutTop;
        }

        // With that cutout, a button at 250–362 overlaps the cutout's top and moves to 188. One at
        // 350–462 lies inside it and also moves to 188. One at 450–562 overlaps the bottom and
        // moves to 500. A button fully outside keeps its y.
        if (floatRect.top < cutoutRect.top && floatRect.bottom > cutoutRect.top) {
            // 刘海区域顶部盖在浮标上，浮标向上移动
            adjustValue = cutoutTop;
        } else if (floatRect.top >= cutoutRect.top && floatRect.bottom <= cutoutRect.bottom) {
            // 刘海区域整境盖在浮标上，浮标向上移动
            adjustValue = cutoutTop;
        } else if (floatRect.top < cutoutRect.bottom && floatRect.bottom > cutoutRect.bottom) {
            // 刘海区域底部盖在浮标上，浮标向下移动
            adjustValue = cutoutBottom;
        }

        return adjustValue;
    }

    /**
     * 隐藏到侧边
     */
    private void hideToEdge() {
        // 窗口
        layoutParams.width = (int) (getLayoutWidth() * density * 0.4f);
        windowManager.updateViewLayout(this, layoutParams);
        FrameLayout.LayoutParams iconLayoutParams = (FrameLayout.LayoutParams) iconView.getLayoutParams();
        // The window is narrowed to 40 % of full width, and the icon is shifted left by the
        // difference so only its right part shows. For example, density 2 gives a full width of
        // 112, a window of 44 and a margin of -68.
        iconLayoutParams.leftMargin = -(int) (getLayoutWidth() * density - layoutParams.width);// 缩小后布局
        iconView.setAlpha(0.5f);
        iconView.setImageResource(ResUtil.getDrawableId(getContext(), "g17173_float_button_hide_bg"));
        iconView.requestLayout();
        hidden = true;
    }

    /**
     * Runs on every drag step and animation frame, so y is written to config on each of them.
     */
    private void updateLayout() {
        windowManager.updateViewLayout(this, layoutParams);
        saveY(layoutParams.y);
    }

    public void setFloatClickListener(View.OnClickListener floatClickListener) {
        this.floatClickListener = floatClickListener;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * Any pending hide is removed first so only one is ever queued. The Handler binds to the
     * calling thread's Looper, so the first call must come from a thread that has one.
     */
    public void scheduleHide() {
        cancelHide();
        if (this.handler == null) {
            this.handler = new Handler();
        }
        if (hideRunnable == null) {
            hideRunnable = new HideRunnable();
        }
        handler.postDelayed(hideRunnable, hideDelay);
    }

    public void cancelHide() {
        if (handler != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }

    /**
     * Always resets x to 0 and restores the full window width. The icon is restored only if its
     * negative margin shows it was shrunk.
     */
    public void showFull() {
        layoutParams.x = 0;
        layoutParams.width = (int) (getLayoutWidth() * density);
        windowManager.updateViewLayout(this, layoutParams);
        FrameLayout.LayoutParams iconLayoutParams = (LayoutParams) iconView.getLayoutParams();
        if (iconLayoutParams.leftMargin < 0) {
            iconLayoutParams.leftMargin = 0;
            iconView.setAlpha(1f);
            iconView.setImageResource(ResUtil.getDrawableId(getContext(), "g17173_float_button_bg"));
            iconView.requestLayout();
        }
        hidden = false;
    }

    public void setWmParams(WindowManager.LayoutParams wmParams) {
        this.layoutParams = wmParams;
    }

    private class HideRunnable implements Runnable {

        @Override
        public void run() {
            hideToEdge();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float value = (float) animator.getAnimatedValue();
        // Linear interpolation between the stored endpoints. For example, going from x=400 to x=0,
        // an animated value of 0.5 gives x=200.
        layoutParams.x = (int) (animRect.left + (animRect.right - animRect.left) * value);
        layoutParams.y = (int) (animRect.top + (animRect.bottom - animRect.top) * value);
        updateLayout();
    }

    private void animateTo(int startX, int startY, int endX, int endY) {
        animRect = new Rect();
        animRect.left = startX;
        animRect.right = endX;
        animRect.top = startY;
        animRect.bottom = endY;

        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(this);
        // Duration scales with horizontal distance, at 1 ms per 4 px. For example, a 400 px return
        // takes 100 ms, and no horizontal travel takes 0 ms.
        animator.setDuration(Math.abs(startX - endX) / 4);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                // 停止当前动画
                if (animator != null) {
                    // Without this cancel, frames from a running return animation would keep
                    // overwriting the position the finger is now setting.
                    animator.cancel();
                    animator = null;
                }
                // 取消隐藏
                cancelHide();
                // 拖动
                touchDownX = event.getX();
                touchDownY = event.getY();
                // 显示
                showFull();
                break;
            case MotionEvent.ACTION_MOVE:
                float movedX = event.getX();
                float movedY = event.getY();
                // Dragging starts once either axis moves more than 3 px.
                if (Math.abs(touchDownX - movedX) > 3 || Math.abs(touchDownY - movedY) > 3) {
                    // Raw screen position minus the press offset keeps the same point of the icon
                    // under the finger. For example, raw 500 with an offset of 20 gives x=480.
                    layoutParams.x = (int) (x - touchDownX);
                    layoutParams.y = (int) (y - touchDownY);
                    updateLayout();
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 无法区分点击和拖动，判断时间小于阈值为点击事件
                upTime = System.currentTimeMillis();
                // showFull on press resets x to 0, and only a drag changes it. So x==0 at release
                // means the button was not dragged away, and together with the time limit this
                // separates a tap from a drag.
                if (upTime - downTime < 500 && layoutParams.x == 0) {
                    // 隐藏的情况下，无法点击
                    if (floatClickListener != null && clickChecker.check()) {
                        floatClickListener.onClick(this);
                    }
                }
                // 松开时，自动移动到横向边缘侧边
                int endY = adjustForCutout(layoutParams.y);
                // The button always snaps back to the left edge. scheduleHide then restarts the
                // three-second timer that shrinks it.
                int endX = 0;
                animateTo(layoutParams.x, layoutParams.y, endX, endY);
                scheduleHide();
                break;
        }
        return true;
    }

    /**
     * This key is the same one FloatWindowHelper reads with a default of -1, so the last position
     * survives recreation.
     */
    private void saveY(int y) {
        G17173.getInstance().getConfig().saveInt("float-menu-y", y);
    }
}
