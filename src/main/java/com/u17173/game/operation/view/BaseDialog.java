/*
 * Every dialog built through either constructor registers itself with the DialogManager singleton
 * as soon as the platform Dialog is constructed, so subclasses need no registration call of their
 * own.
 */
package com.u17173.game.operation.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

import com.u17173.game.operation.DialogManager;

/**
 * SDK 弹窗的基类：创建时登记到 {@link DialogManager}，限玩时可一并关闭。
 */
public class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context);
        DialogManager.getInstance().addDialog(this);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        DialogManager.getInstance().addDialog(this);
    }
}
