/*
 * Shows a blocking dialog for an account whose deletion is pending, holding the key needed to
 * cancel it. One button sends that key to UserService to cancel the deletion, with a loading
 * dialog until the reply; on success both dialogs close and a toast confirms. The other button
 * closes the dialog and logs out if a session is active. Instances come only from create, which
 * sets the owner activity; onCreate and the listeners use it to resolve resources.
 */
package com.u17173.game.operation.user.page.account.delete;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.u17173.game.operation.G17173;
import com.u17173.game.operation.data.DataManager;
import com.u17173.game.operation.data.exception.DataServiceExceptionHandler;
import com.u17173.game.operation.data.model.Result;
import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.view.BaseDialog;
import com.u17173.game.operation.view.G17173Toast;
import com.u17173.game.operation.view.LoadingDialog;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;

/**
 * 删除账号限制 Dialog
 */
public class DeleteAccountLimitDialog extends BaseDialog {

    /**
     * Set only by create and read when the cancel button is tapped.
     */
    private String cancelKey;

    private DeleteAccountLimitDialog(Context context, int theme) {
        super(context, theme);
    }

    public static DeleteAccountLimitDialog create(Activity activity, String cancelKey) {
        DeleteAccountLimitDialog dialog = new DeleteAccountLimitDialog(activity, ResUtil.getStyleId(activity,
                "G17173Dialog"));
        dialog.setOwnerActivity(activity);
        // With cancel disabled, back presses and outside taps do not close the dialog, so the user
        // must choose one of the two buttons.
        dialog.setCancelable(false);
        dialog.cancelKey = cancelKey;
        return dialog;
    }

    private void cancelDeleteAccount(final Activity activity, String cancelKey) {

        final LoadingDialog loading = new LoadingDialog(activity);
        loading.setMessage(ResUtil.getString(activity, "g17173_user_loading_cancel"));
        loading.show();

        DataManager.getInstance().getUserService().cancelDeleteAccount(cancelKey, new ResponseCallback<Result>() {
            @Override
            public void onFail(Throwable e) {
                // On failure only the loading dialog closes; this dialog stays open so the cancel
                // can be retried.
                loading.dismiss();
                DataServiceExceptionHandler.handle(e);
            }

            @Override
            public void onSuccess(Response<Result> response) {
                loading.dismiss();
                // This dialog is dismissed only after a successful cancel, following the loading
                // dialog.
                dismiss();
                G17173Toast.getInstance().showSuccess(ResUtil.getString(getOwnerActivity(), "g17173_user_toast_cancel_delete_account_success"));
            }
        });
    }

    private void setupButtons() {
        // 取消注销按钮
        View btnCancel = findViewById(ResUtil.getId(getOwnerActivity(), "btnCancel"));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDeleteAccount(getOwnerActivity(), cancelKey);
            }
        });

        // 退出按钮
        View btnClose = findViewById(ResUtil.getId(getOwnerActivity(), "btnClose"));
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first; logout runs only when a login is active, so the button
                // still just closes the dialog otherwise.
                dismiss();
                if(G17173.getInstance().isLogin()) {
                    G17173.getInstance().logout(getOwnerActivity());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupButtons, because its findViewById calls search this
        // content view.
        setContentView(ResUtil.getLayoutId(getOwnerActivity(), "g17173_dialog_account_delete_limit"));
        setupButtons();
    }
}
