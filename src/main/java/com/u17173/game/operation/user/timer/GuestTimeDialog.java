/*
 * Non-cancelable dialog shown when a guest's play time runs out; its continue button opens a
 * non-cancelable UserDialog with argument 4, then dismisses itself.
 */
package com.u17173.game.operation.user.timer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.u17173.game.operation.user.page.UserDialog;
import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.view.BaseDialog;

public class GuestTimeDialog extends BaseDialog {

    public GuestTimeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static GuestTimeDialog create(Activity activity) {
        // The theme is looked up by name at runtime through ResUtil.
        GuestTimeDialog dialog = new GuestTimeDialog(activity, ResUtil.getStyleId(activity, "G17173Dialog"));
        // onCreate and the click handler resolve resources through getOwnerActivity, so the owner
        // must be set before show.
        dialog.setOwnerActivity(activity);
        dialog.setCancelable(false);
        return dialog;
    }

    private void initClickListeners() {
        View.OnClickListener listener;
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDialog dialog = UserDialog.create(getOwnerActivity(), 4);
                dialog.setCancelable(false);
                dialog.show();
                // The next dialog is shown before this one is dismissed, so the screen is never
                // left without a blocking dialog.
                dismiss();
            }
        };
        View button = findViewById(ResUtil.getId(getOwnerActivity(), "btnContinue"));
        button.setOnClickListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(getOwnerActivity(), "g17173_dialog_guest_time"));
        initClickListeners();
    }
}
