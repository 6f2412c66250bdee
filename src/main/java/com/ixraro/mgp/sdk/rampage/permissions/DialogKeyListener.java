/*
 * Treats the back key as a press on the cancel button, passing cancelButton as the view to
 * cancelListener when one is set. Returning false leaves the event unconsumed, so the dialog still
 * handles back itself.
 */
package com.ixraro.mgp.sdk.rampage.permissions;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class DialogKeyListener implements DialogInterface.OnKeyListener {

    public final PermissionDialog dialog;

    public DialogKeyListener(PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dialog.cancelListener != null) {
                dialog.cancelListener.onClick(dialog.cancelButton);
            }
        }
        return false;
    }

}
