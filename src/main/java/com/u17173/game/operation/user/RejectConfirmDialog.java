/*
 * A non-cancelable confirmation shown after the user rejects the agreements. The exit button
 * reports onReject to the listener passed in through create, and the back button only dismisses
 * the dialog so that the dialog beneath is visible again.
 */
package com.u17173.game.operation.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.u17173.game.operation.util.ResUtil;

public class RejectConfirmDialog extends Dialog {

    private AgreementListener listener;

    private RejectConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static RejectConfirmDialog create(Activity activity, AgreementListener listener) {
        RejectConfirmDialog dialog = new RejectConfirmDialog(activity, ResUtil.getStyleId(activity, "G17173Dialog"));
        dialog.setOwnerActivity(activity);
        dialog.setCancelable(false);
        dialog.listener = listener;
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResUtil.getLayoutId(getContext(), "g17173_dialog_agreement_reject_confirm"));

        Button btnExit = findViewById(ResUtil.getId(getContext(), "btnExit"));
        Button btnBack = findViewById(ResUtil.getId(getContext(), "btnBack"));

        // Only notifies the listener; this dialog is not dismissed here, so what follows a
        // rejection is left to the listener.
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReject();
                }
            }
        });

        // Closes without calling the listener, so the rejection is withdrawn.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
