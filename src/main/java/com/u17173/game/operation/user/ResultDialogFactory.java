/*
 * A cancelable dialog that shows one message with a close button. create stores the message before
 * the dialog is shown, and onCreate puts it into the error-message view of its layout.
 */
package com.u17173.game.operation.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.view.BaseDialog;

public class ResultDialogFactory extends BaseDialog {
    private String message;

    private ResultDialogFactory(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static ResultDialogFactory create(Activity activity, String message) {
        ResultDialogFactory dialog = new ResultDialogFactory(activity, ResUtil.getStyleId(activity, "G17173Dialog"));
        dialog.setOwnerActivity(activity);
        // Unlike the agreement dialogs this one may be cancelled with the back key as well as
        // closed with btnClose.
        dialog.setCancelable(true);
        dialog.setMessage(message);
        return dialog;
    }

    /**
     * message is read here, so it must be set before the first show; create ensures this through
     * setMessage.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(getContext(), "g17173_dialog_error_message"));

        TextView tvErrorMessage = findViewById(ResUtil.getId(getContext(), "tvErrorMessage"));
        tvErrorMessage.setText(message);

        findViewById(ResUtil.getId(getContext(), "btnClose")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setMessage(String message) {
        this.message = message;
    }
}
