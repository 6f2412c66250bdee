package com.ixraro.mgp.sdk.gameassistant.permission;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class DismissKeyListener implements DialogInterface.OnKeyListener {
    public final PermissionDialog dialog;

    public DismissKeyListener(PermissionDialog dialog) {
        this.dialog = dialog;
    }

    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // 返回键按下时按取消处理
        if (keyCode == KeyEvent.KEYCODE_BACK && this.dialog.cancelListener != null) {
            this.dialog.cancelListener.cancle();
        }
        return false;
    }
}
