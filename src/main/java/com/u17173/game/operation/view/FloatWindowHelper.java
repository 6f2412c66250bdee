/*
 * Owns the floating button's window for one Activity at a time, tracked by the shown and
 * initialized flags. show and hide both call ensureInit first, which creates the button and its
 * layout params the first time. It rebuilds them when a different Activity is passed, removing the
 * old window first if it is still attached. The shown flag keeps addView and removeViewImmediate
 * from running twice.
 */
package com.u17173.game.operation.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.u17173.game.operation.G17173;

/**
 * Lazily builds a FloatLayout on first show or hide. The window token is taken from the Activity
 * passed in, and the FloatLayout is rebuilt when a different Activity is passed.
 */
public class FloatWindowHelper {

    /**
     * Replaced on each rebuild, so references to an earlier instance go stale.
     */
    private FloatLayout floatLayout;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private View.OnClickListener clickListener;

    private boolean shown = false;
    private boolean initialized = false;
    /**
     * Compared by reference, so only the same Activity object skips the rebuild.
     */
    private Activity initActivity;

    /**
     * Fetched from the current button's context. ensureInit clears it and then fills it again
     * through the metrics call, before show and hide use the field directly.
     */
    private WindowManager getWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) floatLayout.getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    private void ensureInit(Activity activity) {
        // Repeated calls with the same Activity keep the existing button, its position and its
        // shown state.
        if (initialized && initActivity == activity) {
            return;
        }

        // The old button is detached from the old window before being replaced, because it would
        // otherwise stay on screen with nothing tracking it. removeViewImmediate is skipped if it
        // already has no window token.
        if (shown) {
            floatLayout.cancelHide();
            if (floatLayout.getWindowToken() != null) {
                windowManager.removeViewImmediate(floatLayout);
            }
            shown = false;
        }

        initialized = true;
        initActivity = activity;
        // Cleared so the next getWindowManager call uses the new Activity's context.
        windowManager = null;

        layoutParams = new WindowManager.LayoutParams();
        floatLayout = new FloatLayout(activity);
        if (clickListener != null) {
            floatLayout.setFloatClickListener(clickListener);
        }
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        // A panel window needs a parent token, which is taken from the Activity's decor view.
        layoutParams.token = activity.getWindow().getDecorView().getWindowToken();
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Top-start gravity makes x and y plain offsets from the top-left corner, matching
        // FloatLayout's arithmetic.
        layoutParams.gravity = Gravity.START | Gravity.TOP;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        layoutParams.x = 0;

        // Uses the saved y, or half the screen height if none was saved; for example, 2340 px
        // gives 1170.
        int savedY = getSavedY();
        if (savedY != -1) {
            layoutParams.y = savedY;
        } else {
            layoutParams.y = screenHeight / 2;
        }
        floatLayout.setScreenWidth(screenWidth);
        floatLayout.setScreenHeight(screenHeight);
        // Same 56 dp size as the icon; for example, density 2.75 gives 154 px.
        layoutParams.width = (int) (metrics.density * floatLayout.getLayoutWidth());
        layoutParams.height = (int) (metrics.density * floatLayout.getLayoutHeight());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attribs = activity.getWindow().getAttributes();
            // The panel is given the same cutout mode as the Activity window.
            layoutParams.layoutInDisplayCutoutMode = attribs.layoutInDisplayCutoutMode;
        }

        floatLayout.setWmParams(layoutParams);
    }

    public void hide(Activity activity) {
        ensureInit(activity);
        // showFull runs before removal, so the next show starts at full width, full alpha and x=0.
        if (shown) {
            floatLayout.cancelHide();
            floatLayout.showFull();
            windowManager.removeViewImmediate(floatLayout);
        }
        shown = false;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        // The listener is stored so that buttons rebuilt later also receive it.
        if (floatLayout != null) {
            floatLayout.setFloatClickListener(clickListener);
        }
    }

    public void show(Activity activity) {
        ensureInit(activity);
        if (!shown) {
            // The cutout adjustment runs before addView so the first frame is already clear of the
            // cutout. scheduleHide then starts the idle timer.
            floatLayout.adjustY();
            windowManager.addView(floatLayout, layoutParams);
            floatLayout.scheduleHide();
        }
        shown = true;
    }

    private int getSavedY() {
        return G17173.getInstance().getConfig().readInt("float-menu-y", -1);
    }
}
