/*
 * Shows a quick-join entry screen with three buttons: one creates a trial account, and the other
 * two ask the host activity to switch to the sign-up or account-login fragment. The trial request
 * runs behind a progress dialog through PelriTecCore.trialAccount. Its callback passes the result
 * and bundle to the host's updateUser and then opens the welcome fragment with the LOGIN_USER
 * type. On failure it shows the result message as a toast instead.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.weight.PelriTecProgressDialog;
import com.pelritec.sdk.weight.PelriTecToast;

/**
 * Description 快速加入登陆页面
 */
public class PelriTecFastJoinFragment1 extends PelriTecBaseFragment{

    /**
     * Builds the three entry buttons; each one hands off to the host activity, so this fragment
     * only works inside PelriTecMainActivity because every handler casts getActivity() to it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and view ids are looked up by name string through PelriTecResourceUtil, so
        // renaming a resource shows up only when the view is built, not at compile time.
        View mView = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "ly_fragment_fast_join_layout"), container, false);
        //快速加入
        View fastJoin = mView.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_fast_join_btn"));
        //注册
        View sign = mView.findViewById(PelriTecResourceUtil.getId(getActivity(),"ly_fast_join_sign"));
        //登录
        View login = mView.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_fast_join_login"));
        fastJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(getActivity());
                // Cancelling is turned off so the user cannot dismiss the spinner and tap again
                // while a trial request is still pending.
                dialog.setCancelable(false);
                dialog.show();
                PelriTecDelegate.CommonResult callback = new PelriTecDelegate.CommonResult() {
                    @Override
                    public void onComplete(PelriTecResult r, Bundle data) {
                        // The dialog is dismissed before branching, so it is cleared on both
                        // success and failure.
                        dialog.dismiss();
                        // The user data is stored through updateUser before the welcome fragment
                        // opens, so that fragment is shown only after the host has the new
                        // account.
                        if(r.isOK()){
                            ((PelriTecMainActivity)getActivity()).updateUser(r, data);
                            ((PelriTecMainActivity)getActivity()).goToWelcomeFragment(PelriTecWelcomeFragment.GOTO_GAME_TYPE.LOGIN_USER);
                        }else{
                            PelriTecToast.showMessage(getActivity(), r.getMsg());
                        }
                    }
                };
                // The callback above is the only place the dialog is closed, so a request that
                // never calls back leaves the spinner on screen.
                PelriTecCore.instance().trialAccount(getActivity(), callback);
            }
        });
        sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PelriTecMainActivity)getActivity()).goToSignInFragment();
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PelriTecMainActivity)getActivity()).goToAccountLoginFragment(false);
            }
        });
        return mView;
    }
}
