/*
 * A non-cancelable dialog that asks the user to accept the agreements. Four text links open pages
 * in a WebDialog, the agree button reports to the AgreementListener and closes, and the reject
 * button opens a RejectConfirmDialog that shares the same listener. Decisions therefore reach the
 * listener through this dialog for agreeing and through the confirmation dialog for rejecting.
 */
package com.u17173.game.operation.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.u17173.game.operation.ActivityHolder;
import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.view.WebDialog;

public class AgreementDialog extends Dialog {

    private AgreementListener listener;

    /**
     * The key names a string resource whose value is handed to WebDialog.showUrl; it uses the
     * activity held by ActivityHolder rather than the owner, and does nothing when that is null.
     */
    private void showMessage(String key) {
        Activity activity = ActivityHolder.getInstance().getActivity();

        if (activity != null) {
            WebDialog.showUrl(activity, ResUtil.getString(activity, key));
        }
    }

    private AgreementDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The listener is set straight on the field, and cancel is disabled, so only the agree button
     * closes this dialog from inside.
     */
    public static AgreementDialog create(Activity activity, AgreementListener listener) {
        AgreementDialog dialog = new AgreementDialog(activity, ResUtil.getStyleId(activity, "G17173Dialog"));
        dialog.setOwnerActivity(activity);
        dialog.setCancelable(false);
        dialog.listener = listener;
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resources here are resolved through getContext, which is the activity passed to create.
        setContentView(ResUtil.getLayoutId(getContext(), "g17173_dialog_agreement_auth_update"));

        TextView tvUserAgreement = findViewById(ResUtil.getId(getContext(), "tvUserAgreement"));
        TextView tvPrivacy = findViewById(ResUtil.getId(getContext(), "tvPrivacy"));
        TextView tv3rdSdk = findViewById(ResUtil.getId(getContext(), "tv3rdSdk"));
        TextView tvKidPrivacy = findViewById(ResUtil.getId(getContext(), "tvKidPrivacy"));

        Button btnReject = findViewById(ResUtil.getId(getContext(), "btnReject"));
        Button btnAgree = findViewById(ResUtil.getId(getContext(), "btnAgree"));

        tvUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessage("g17173_user_agreement_content");
            }
        });

        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessage("g17173_user_privacy_content");
            }
        });

        tv3rdSdk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessage("g17173_user_3rd_sdk_content");
            }
        });

        tvKidPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessage("g17173_user_kid_privacy_content");
            }
        });

        // This dialog stays open under the confirmation, so going back from it returns here.
        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RejectConfirmDialog.create(getOwnerActivity(), listener).show();
            }
        });

        // A null listener is allowed: the dialog still closes, and no one is told.
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAgree();
                }

                dismiss();
            }
        });
    }
}
