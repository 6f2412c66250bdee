/*
 * Passes cancel-button clicks to the dialog's cancelListener, which is read at click time, so a
 * null listener makes the click do nothing.
 */
package com.ixraro.mgp.sdk.rampage.permissions;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {

    public final PermissionDialog dialog;

    public CancelClickListener(PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.cancelListener != null) {
            dialog.cancelListener.onClick(view);
        }
    }

}
