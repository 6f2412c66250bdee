/*
 * Applies the same show sequence as FullScreenDialog to a ProgressDialog: show unfocusable, apply
 * the game UI flags, then restore focus.
 */
package com.u17173.game.operation.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.WindowManager;

import com.u17173.game.operation.util.SystemUiUtil;

/**
 * 全屏进度条弹窗
 */
public class FullScreenProgressDialog extends ProgressDialog {

    public FullScreenProgressDialog(Context context) {
        super(context);
    }

    public FullScreenProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
        if (getWindow() == null) {
            return;
        }
        // Same order as FullScreenDialog: the flags are applied while the window cannot take
        // focus, then focus is re-enabled for input.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        SystemUiUtil.setGameUiFlag(getWindow());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
