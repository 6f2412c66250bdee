/*
 * Shows a dialog whose window gets the game's system-UI flags while it is shown without focus,
 * then makes it focusable again.
 */
package com.u17173.game.operation.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.u17173.game.operation.util.SystemUiUtil;

/**
 * 全屏弹窗
 */
public class FullScreenDialog extends BaseDialog {

    public FullScreenDialog(@NonNull Context context) {
        super(context);
    }

    public FullScreenDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        // With no window there is nothing to flag, so the dialog is silently not shown.
        if (getWindow() == null) {
            return;
        }
        // The window is shown unfocusable so it does not take focus before SystemUiUtil applies
        // the game flags. Clearing the flag afterwards lets the dialog accept input.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        SystemUiUtil.setGameUiFlag(getWindow());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
