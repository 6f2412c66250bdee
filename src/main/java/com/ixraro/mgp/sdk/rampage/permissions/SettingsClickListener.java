/*
 * Passes settings-button clicks to the dialog's settingsListener, which is read at click time, so
 * a null listener makes the click do nothing.
 */
package com.ixraro.mgp.sdk.rampage.permissions;

import android.view.View;

public class SettingsClickListener implements View.OnClickListener {

    public final PermissionDialog dialog;

    public SettingsClickListener(PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.settingsListener != null) {
            dialog.settingsListener.onClick(view);
        }
    }
}
