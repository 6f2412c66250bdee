/*
 * Shows a blocking progress spinner while the core fetches account info as soon as the view is
 * created. On success it updates the user and closes itself. On failure it shows the message,
 * opens the phone-login dialog and closes itself. getInstance always returns one shared instance,
 * so each new view starts a fresh request.
 */
package com.pelritec.sdk.view.fragment.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.PelriTecBaseDialogFragment;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.weight.PelriTecProgressDialog;
import com.pelritec.sdk.weight.PelriTecToast;

public class PelriTecLoginFragment extends PelriTecBaseDialogFragment {
    public static PelriTecLoginFragment getInstance() {
        return PelriTecLoginFragmentHolder.instance;
    }

    private static class PelriTecLoginFragmentHolder {
        private static final PelriTecLoginFragment instance = new PelriTecLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // 1. 获取view
        View rootView = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "ly_fragment_logining_layout"), container, false);
        // 2.初始化view
        initEvent(rootView, getActivity());
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void initEvent(View view, final Activity activity) {
        // The spinner cannot be cancelled, so the user cannot leave it while the request is still
        // pending.
        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(activity);
        dialog.setCancelable(false);
        dialog.show();
        PelriTecDelegate.CommonResult callback = new PelriTecDelegate.CommonResult() {
            @Override
            public void onComplete(PelriTecResult ret, Bundle extras) {
                // The spinner is dismissed before branching, so it closes on both outcomes.
                dialog.dismiss();
                if (ret.isOK()) {
                    // The extras from the core are passed on to updateUser unchanged.
                    PelriTecMainActivity.updateUser(activity, ret, extras);
                    dismissAllowingStateLoss();
                } else {
                    PelriTecToast.showMessage(activity, ret.getMsg());
                    // On failure, phone login is opened as the fallback before this dialog closes.
                    PelriTecHBPhoneLoginFragment.getInstance().show(activity.getFragmentManager(), "PelriTecHBPhoneLoginFragment");
                    dismissAllowingStateLoss();
                }
            }
        };
        // The request starts from onCreateView, so it runs again each time the dialog's view is
        // created.
        PelriTecCore.instance().getAccountInfo(callback);
    }
}
