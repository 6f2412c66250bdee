/*
 * Non-cancelable dialog shown when an underage user's daily time runs out; its switch-account
 * button sets the account-login flag on the SDK instance, logs out through the owner activity, and
 * dismisses.
 */
package com.u17173.game.operation.user.timer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.u17173.game.operation.G17173;
import com.u17173.game.operation.util.CheckQuickClickListener;
import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.view.BaseDialog;

public class UnderageTimeDialog extends BaseDialog {
    /**
     * The private constructor makes create the only way in, and create sets the owner activity
     * that onCreate and the click handler depend on.
     */
    private UnderageTimeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static UnderageTimeDialog create(Activity activity) {
        UnderageTimeDialog dialog = new UnderageTimeDialog(activity, ResUtil.getStyleId(activity, "G17173Dialog"));
        dialog.setOwnerActivity(activity);
        dialog.setCancelable(false);
        return dialog;
    }

    private void initClickListeners() {
        View.OnClickListener listener;
        // The click handler is wrapped by CheckQuickClickListener.newInstance before it is
        // attached.
        listener = CheckQuickClickListener.newInstance(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                G17173.getInstance().setAccountLogin(true);
                G17173.getInstance().logout(getOwnerActivity());
                dismiss();
            }
        });
        View button = findViewById(ResUtil.getId(getOwnerActivity(), "btnSwitchAccount"));
        button.setOnClickListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and button id are resolved by name, so they must exist in the host app's
        // resources.
        setContentView(ResUtil.getLayoutId(getOwnerActivity(), "g17173_dialog_underage_time"));
        initClickListeners();
    }
}
