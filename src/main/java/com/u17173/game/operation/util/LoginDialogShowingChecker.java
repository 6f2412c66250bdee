/*
 * Scans the dialogs DialogManager holds as weak references. An entry whose dialog was collected
 * yields null, fails the instanceof test and is skipped.
 */
package com.u17173.game.operation.util;

import android.app.Dialog;

import com.u17173.game.operation.DialogManager;
import com.u17173.game.operation.user.page.UserDialog;

import java.lang.ref.WeakReference;

public class LoginDialogShowingChecker {

    /**
     * 是否有以登录页（0 快速登录、1 账号登录）打开的用户弹窗正在显示
     */
    public static boolean isLoginDialogShowing() {
        for (WeakReference<Dialog> ref : DialogManager.getInstance().getDialogs()) {
            Dialog dialog = ref.get();
            if (dialog instanceof UserDialog && dialog.isShowing()) {
                int pageId = ((UserDialog) dialog).getPageId();
                if (pageId == 0 || pageId == 1) {
                    return true;
                }
            }
        }
        return false;
    }
}
