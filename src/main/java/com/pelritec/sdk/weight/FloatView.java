package com.pelritec.sdk.weight;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pelritec.sdk.PelriTecGameSDK;

/**
 * The float button over the game: dragged, it moves its window (PelriTecGameSDK.windowParams);
 * tapped, it clicks.
 */
public class FloatView extends ImageView {

    private final int touchSlop;
    private float downX, downY;
    private int startX, startY;
    private boolean dragged;

    public FloatView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // PelriTecGameSDK.windowParams must be set, and must be the params this view was added
        // with, before the first touch.
        WindowManager.LayoutParams params = PelriTecGameSDK.windowParams;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // The window position at touch-down; each move is measured from here rather than
                // from the last move, so rounding does not add up.
                startX = params.x;
                startY = params.y;
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // For example, with a slop of 8 px a 5 px move does nothing, while a 12 px move
                // starts the drag and puts the window 12 px from its start; after that every move
                // counts, however small.
                if (dragged || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragged = true;
                    params.x = startX + (int) dx;
                    params.y = startY + (int) dy;
                    WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                    windowManager.updateViewLayout(this, params);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    // A touch that stayed inside the slop is a click, so click listeners still
                    // work even though every touch is consumed here.
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
