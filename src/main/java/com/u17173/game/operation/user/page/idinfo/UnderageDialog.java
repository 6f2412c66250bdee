/*
 * Confirmation dialog shown before an underage ID is submitted. create builds it with its style
 * and owner activity and stops outside taps from cancelling it; the layout and buttons are set up
 * in onCreate, when it is first shown. The submit button runs the confirm listener, if any, then
 * dismisses, while cancel only dismisses.
 */
package com.u17173.game.operation.user.page.idinfo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.view.BaseDialog;

public class UnderageDialog extends BaseDialog {

    private ConfirmListener confirmListener;

    private UnderageDialog(@NonNull Context context, int styleId) {
        super(context, styleId);
    }

    public static UnderageDialog create(Activity activity) {
        int styleId = ResUtil.getStyleId(activity, "G17173Dialog");
        UnderageDialog dialog = new UnderageDialog(activity, styleId);
        // The owner activity is needed because the resource lookups in onCreate and bindButtons go
        // through getOwnerActivity.
        dialog.setOwnerActivity(activity);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void bindButtons() {
        // Both buttons must exist in the layout, since they are used without null checks.
        Button btnSubmit = findViewById(ResUtil.getId(getOwnerActivity(), "btnSubmit"));
        Button btnCancel = findViewById(ResUtil.getId(getOwnerActivity(), "btnCancel"));

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without one, submit just dismisses like cancel.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(getOwnerActivity(), "g17173_dialog_underage_tip"));
        bindButtons();
    }

    public interface ConfirmListener {

        void onConfirm();
    }
}
