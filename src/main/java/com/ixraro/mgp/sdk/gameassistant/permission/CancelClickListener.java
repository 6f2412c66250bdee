package com.ixraro.mgp.sdk.gameassistant.permission;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final PermissionDialog dialog;

    public CancelClickListener(PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.cancelListener != null) {
            this.dialog.cancelListener.cancle();
        }
    }
}
