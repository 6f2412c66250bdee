/*
 * Bottom-anchored dialog that hosts the soft-input view for a player. a(S, boolean, boolean) must
 * run first: it sets window features and layout, builds the P content view and registers a back
 * handler. Afterwards a(boolean) shows or hides the view, a() measures the input area and reports
 * keyboard visibility to the player, and onStop drops the back handler. The S state is shared with
 * touch and click handling.
 */
package com.unity3d.player;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.unity3d.player.a.c_2;

final class U extends Dialog implements View.OnClickListener {
    /** 内层，带 EditText. */
    protected P c = null;

    protected S d = null;
    /**
     * Back handler from D.a; null before setup and after onStop, which onBackPressed checks.
     */
    private C e = null;

    protected Context a;
    protected UnityPlayer b;

    public U(Context context, UnityPlayer player) {
        super(context);
        this.a = context;
        this.b = player;
    }

    /**
     * Returns the input area relative to the player and reports keyboard visibility. Example:
     * player height 2000, display height 2000, view height 100, keyboard hidden so visible height
     * 2000: y is 1900, bottom 100, expected 0 + 100, equal, so hidden is reported; an 800-pixel
     * keyboard gives y 1100, bottom 900, so visible is reported.
     */
    public final Rect a() {
        Rect visibleDisplayFrame = new Rect();
        b.getWindowVisibleDisplayFrame(visibleDisplayFrame);
        int[] location = new int[2];
        b.getLocationOnScreen(location);
        // x is the visible frame's left edge relative to the player; y puts the input view's top
        // at the bottom of the visible frame.
        Point rectOnScreen = new Point(visibleDisplayFrame.left - location[0], visibleDisplayFrame.height() - c.getHeight());
        Point point2 = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getSize(point2);
        // Player height beyond the display size, zero when the two match.
        int lowerPartLen = b.getHeight() - point2.y;
        int wrongBottom = b.getHeight() - rectOnScreen.y;
        int expectBottom = lowerPartLen + c.getHeight();
        UnityPlayer unityPlayer = this.b;
        if (wrongBottom != expectBottom) {
            unityPlayer.reportSoftInputIsVisible(true);
        } else {
            unityPlayer.reportSoftInputIsVisible(false);
        }
        // Right holds the view width and bottom the distance from y to the player's bottom, not
        // absolute coordinates.
        return new Rect(rectOnScreen.x, rectOnScreen.y, c.getWidth(), wrongBottom);
    }

    /**
     * Sets up the dialog before it is shown; the feature request must precede setContentView,
     * which createSoftInputView calls.
     */
    public final void a(S state, boolean hideInput, boolean isPasswordField) {

        d = state;
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.gravity = Gravity.BOTTOM;
        attrs.x = 0;
        attrs.y = 0;
        window.setAttributes(attrs);
        b();
        c = createSoftInputView(d.c);// 自定义 View
        // Full width (match parent) with wrap-content height.
        window.setLayout(-1, -2);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // For non-password fields, touches outside pass to the windows behind and arrive here as
        // ACTION_OUTSIDE for dispatchTouchEvent.
        if (!isPasswordField) {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }

        a(hideInput);
        // Asks for the keyboard to be shown when this window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Registers the back handler at the given priority with a T action over this dialog;
        // onBackPressed runs that action.
        e = D.a(this, 1000000, new T(this));
    }

    public final void a(boolean hideInput) {// 隐藏时把输入视图压到 1 像素高并设为不可见
        P softInputView = c;
        if (hideInput) {
            RelativeLayout.LayoutParams vpparams = (RelativeLayout.LayoutParams) softInputView.b.getLayoutParams();
            vpparams.height = 1;
            softInputView.b.setLayoutParams(vpparams);
            RelativeLayout.LayoutParams lpparams = (RelativeLayout.LayoutParams) softInputView.a.getLayoutParams();
            lpparams.height = 1;
            softInputView.a.setLayoutParams(lpparams);
            Rect paddingHidden = softInputView.e;
            softInputView.setPadding(paddingHidden.left, paddingHidden.top, paddingHidden.right, paddingHidden.bottom);
            softInputView.setVisibility(View.INVISIBLE);
        } else {
            softInputView.setVisibility(View.VISIBLE);
            Rect paddingShown = softInputView.d;
            softInputView.setPadding(paddingShown.left, paddingShown.top, paddingShown.right, paddingShown.bottom);
            RelativeLayout.LayoutParams vpparams = (RelativeLayout.LayoutParams) softInputView.b.getLayoutParams();
            vpparams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            softInputView.b.setLayoutParams(vpparams);
            RelativeLayout.LayoutParams lpparams = (RelativeLayout.LayoutParams) softInputView.a.getLayoutParams();
            lpparams.height = -2;
            softInputView.a.setLayoutParams(lpparams);
        }
        // Redraw and relayout so the new heights and padding take effect.
        softInputView.invalidate();
        softInputView.requestLayout();
    }

    /**
     * Sets a transparent background; where VANILLA_ICE_CREAM support is on, it is inset by the
     * activity's display-cutout insets on the left, top and right, but never at the bottom.
     */
    public final void b() {
        ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
        if (!PlatformSupport.VANILLA_ICE_CREAM_SUPPORT) {
            getWindow().setBackgroundDrawable(drawable);
            return;
        }
        Insets insets = b.getActivity().getWindow().getDecorView().getRootWindowInsets().getInsets(WindowInsets.Type.displayCutout());
        InsetDrawable insetDrawable = new InsetDrawable(drawable, insets.left, insets.top, insets.right, 0);
        getWindow().setBackgroundDrawable(insetDrawable);
    }

    protected P createSoftInputView(EditText editText) {
        P softInputView = new P(a, editText);
        // Clicks on the inner view's a child go to onClick.
        softInputView.a.setOnClickListener(this);
        setContentView(softInputView);
        return softInputView;
    }

    /**
     * While d.d() is false, outside touches and every touch while field d.d is true are consumed
     * here; all others take normal dispatch.
     */
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (!d.d()){
            if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE || d.d) {
            return true;
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Replaces default dismissal: only the registered action runs, and nothing happens once the
     * handler is gone. The cast holds because C registration always creates a B.
     */
    public final void onBackPressed() {
        c_2 backPressedCallback;
        if (e != null && (backPressedCallback = e.a) != null) {
            B runnableCallback = (B) backPressedCallback;
            Runnable runnable = runnableCallback.a;
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    public final void onClick(View view) {
        d.a(d.b(), false);
    }

    /**
     * Unregisters before super.onStop and clears e, so a second stop or a later back press finds
     * no handler.
     */
    public final void onStop() {
        if (e != null) {
            e.unregisterOnBackPressedCallback();
            e = null;
        }
        super.onStop();
    }

}
