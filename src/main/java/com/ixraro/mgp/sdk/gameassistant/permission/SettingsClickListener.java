package com.ixraro.mgp.sdk.gameassistant.permission;

import android.view.View;

public class SettingsClickListener implements View.OnClickListener {
    public final PermissionDialog dialog;

    public SettingsClickListener(PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View popPermView) {
        if (this.dialog.settingsListener != null) {
            this.dialog.settingsListener.gotoSettings();
        }
    }
}
