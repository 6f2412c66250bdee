/*
 * Shows a cancelable progress dialog while it fetches fresh user info through PelriTecCore, then
 * tells the host PelriTecPayActivity what to do next. A successful result with a non-empty balance
 * stores that balance on the shared PelriTecConfig.user and moves on to the pay fragment. A failed
 * result reports status -4 through payCallBack. Cancelling the dialog finishes the host activity
 * instead.
 */
package com.pelritec.sdk.view.fragment.pay;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.view.activity.PelriTecPayActivity;
import com.pelritec.sdk.weight.PelriTecProgressDialog;

/**
 * 加载会员信息Fragment【用于确保支付前能获取到用户最新信息】
 *
 */
public class PelriTecPayLoadFragment extends PelriTecBaseFragment {

    private FragmentActivity mFragmentActivity;

    public PelriTecPayLoadFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "ly_fragment_logining_layout"), viewGroup, false);
        // Called during onCreateView, so the dialog and the request start as soon as the fragment
        // builds its view.
        initView(getActivity());
        return view;
    }

    private void initView(FragmentActivity activity) {
        // Kept in a field so the cancel listener and the async result can reach the host activity.
        // The host must be a PelriTecPayActivity, because the callbacks cast to it.
        mFragmentActivity = activity;

        PelriTecProgressDialog progressDialog = PelriTecProgressDialog.createDialog(activity);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                mFragmentActivity.finish();
            }
        });
        progressDialog.show();

        // The result arrives asynchronously. The listener holds the dialog and dismisses it before
        // either branch acts.
        PelriTecCore.instance().userInfo(new PelriTecDelegate.CommonResult() {
            @Override
            public void onComplete(PelriTecResult result, Bundle extend) {
                progressDialog.dismiss();
                // On failure the pay flow ends through payCallBack with status -4 and no data.
                if (result.isOK()) {
                    if (!PelriTecUtils.isNullOrEmpty(extend.getString("balance"))) {
                        // The balance text is parsed as a decimal int, so "1500" becomes 1500. It
                        // is written to the shared user model before switching to the pay
                        // fragment.
                        int balance = Integer.parseInt(extend.getString("balance"));
                        PelriTecConfig.user.setBlance(balance);
                        ((PelriTecPayActivity)mFragmentActivity).gotoPayFragment();
                    }
                } else {
                    ((PelriTecPayActivity)mFragmentActivity).payCallBack(-4, null);
                }
            }
        });
    }
}
