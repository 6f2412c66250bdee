/*
 * Shows the account-and-password login dialog as one shared instance, and prefills the last
 * account name saved under "uname" in shared preferences. onCreateView reads that name and
 * inflates the layout, initView finds the widgets by resource name, initEvent wires their clicks,
 * and onStart fills the fields each time the dialog becomes visible. Password login and guest
 * login both need the agreement box ticked and show a non-cancelable progress dialog while
 * PelriTecCore works. On success they pass the result to PelriTecMainActivity.updateUser and close
 * this dialog, and also the phone-login dialog if it is showing.
 */
package com.pelritec.sdk.view.fragment.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseDialogFragment;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.weight.PelriTecProgressDialog;
import com.pelritec.sdk.weight.PelriTecToast;

public class PelriTecHBLoginFragment extends PelriTecBaseDialogFragment {

    private EditText account, password;
    private TextView forgetPwd, quickRegister,quickPhoneLogin;
    private Button clickLogin;
    private Activity mActivity;
    private String userName;
    private TextView loginVisitorTv;
    private CheckBox mAgreementCheckBox;
    private TextView mAgreementText, mPolicyText;

    /**
     * Returns the single lazily created instance from the holder class, so every caller shows and
     * dismisses the same fragment and its fields keep their values between showings.
     */
    public static PelriTecHBLoginFragment getInstance() {
        return PelriTecHBLoginFragmentHolder.INSTANCE;
    }

    private static class PelriTecHBLoginFragmentHolder {
        private static final PelriTecHBLoginFragment INSTANCE = new PelriTecHBLoginFragment();
    }
    public PelriTecHBLoginFragment() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every showing: a remembered name fills the account field and moves focus to the
        // password. The password is cleared even when no name is remembered, so a password typed
        // before a dismissal does not reappear.
        if (!PelriTecUtils.isNullOrEmpty(userName)) {
            account.setText(userName);
            password.requestFocus();
        }
        password.setText("");
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mActivity = getActivity();
        // Defaults to an empty string, so trim has a value to work on when nothing was saved; the
        // key is written back only after a successful password login.
        userName = PelriTecSharedPUtils.getString(mActivity, "uname", "").trim();
        View root = inflater.inflate(PelriTecResourceUtil.getLayout(mActivity, "cx_fragment_login"), container, false);
        initView(root);
        // Returning true for the back key consumes it, on both press and release, so back cannot
        // close the dialog and the user must take one of its paths; other keys pass through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return root;
    }

    private void initView(View root) {
        account = (EditText) root.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_fragment_login_edit_phone"));
        password = (EditText) root.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_fragment_login_edit_pwd"));
        forgetPwd = (TextView) root.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_fragment_login_text_forget_pwd"));
        clickLogin = (Button) root.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_fragment_login_button_login"));
        quickRegister = (TextView) root.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_fragment_login_text_quick"));
        loginVisitorTv = root.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_fragment_login_text_fast"));
        quickPhoneLogin = (TextView) root.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_fragment_login_text_phone"));

        mAgreementCheckBox = root.findViewById(PelriTecResourceUtil.getId(mActivity,"loginFgAgreementCheck"));
        mAgreementText = root.findViewById(PelriTecResourceUtil.getId(mActivity, "loginFgAgreementBtn"));
        mPolicyText = root.findViewById(PelriTecResourceUtil.getId(mActivity, "loginFgPolicyBtn"));

        initEvent();
    }

    /**
     * 创建事件监听
     */
    private void initEvent() {

        forgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PelriTecForgetPwdFragment.getInstance().show(mActivity.getFragmentManager(), "PelriTecForgetPwdFragment");
            }
        });

        clickLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The agreement check runs before field validation, so an unticked box is reported
                // even when both fields are empty.
                if (!mAgreementCheckBox.isChecked()) {
                    PelriTecToast.showMessage(mActivity, "请先勾选下方协议再登录");
                    return;
                }
                // Both values are trimmed, so input made only of spaces counts as empty and the
                // name saved later has no surrounding whitespace.
                final String name = account.getText().toString().trim();
                final String pwd = password.getText().toString().trim();
                if (PelriTecUtils.isNullOrEmpty(name)) {
                    PelriTecToast.showMessage(mActivity, "请先填写缺失信息");
                    account.requestFocus();
                    return;
                }
                if (PelriTecUtils.isNullOrEmpty(pwd)) {
                    PelriTecToast.showMessage(mActivity, "请先填写缺失信息");
                    password.requestFocus();
                    return;
                }
                // The user cannot cancel this progress dialog; the callback dismisses it first,
                // whatever the outcome.
                final PelriTecProgressDialog dialog = new PelriTecProgressDialog(mActivity);
                dialog.setCancelable(false);
                dialog.show();
                PelriTecCore.instance().login(name, pwd, new PelriTecDelegate.CommonResult() {
                    @Override
                    public void onComplete(PelriTecResult pelriTecResult, Bundle bundle) {
                        dialog.dismiss();
                        if (pelriTecResult.isOK()) {
                            // The phone-login dialog can be on screen as well, so it is closed
                            // here to leave no login dialog behind. dismissAllowingStateLoss does
                            // not throw if the activity has already saved its state.
                            if (PelriTecHBPhoneLoginFragment.getInstance().isAdded()) {
                                PelriTecHBPhoneLoginFragment.getInstance().dismissAllowingStateLoss();
                            }
                            // Saved only on success, so onCreateView prefills this name the next
                            // time the dialog is created.
                            PelriTecSharedPUtils.putString(mActivity, "uname", name);
                            PelriTecMainActivity.updateUser(mActivity, pelriTecResult, bundle);
                            dismissAllowingStateLoss();
                        } else {
                            PelriTecToast.showMessage(mActivity, pelriTecResult.getMsg());
                        }
                    }
                });
            }
        });
        quickRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The untrimmed text is checked and copied into the static
                // PelriTecMainActivity.mLastLoginAccount before the sign-up dialog opens; an empty
                // field leaves any earlier value in place.
                if (!PelriTecUtils.isNullOrEmpty(account.getText().toString())) {
                    PelriTecMainActivity.mLastLoginAccount = account.getText().toString();
                }
                PelriTecSignInFragment.getInstance().show(mActivity.getFragmentManager(), "PelriTecSignInFragment");
            }
        });

        loginVisitorTv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (!mAgreementCheckBox.isChecked()) {
                    PelriTecToast.showMessage(mActivity, "请先勾选下方协议再登录");
                    return;
                }
                trialAccount(null);
            }
        });

        quickPhoneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the shared phone-login instance is already added, closing this dialog is
                // enough to reveal it; otherwise it is shown first and then this dialog closes.
                if (PelriTecHBPhoneLoginFragment.getInstance().isAdded()) {
                    PelriTecHBLoginFragment.this.dismiss();
                } else {
                    PelriTecHBPhoneLoginFragment.getInstance().show(mActivity.getFragmentManager(), "PelriTecHBPhoneLoginFragment");
                    PelriTecHBLoginFragment.this.dismiss();
                }
            }
        });

        mAgreementText.setOnClickListener(view -> {
            PelriTecUtils.openProtocolAgreeActivity(mActivity);
        });

        mPolicyText.setOnClickListener(view -> {
            PelriTecUtils.openPrivacyAgreeActivity(mActivity);
        });
    }

    /**
     * Requests a guest account from PelriTecCore. Unlike the password path, a success saves
     * nothing under "uname".
     */
    private void trialAccount(String content) {
        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(mActivity);
        dialog.setCancelable(false);
        dialog.show();
        PelriTecCore.instance().trialAccount(mActivity, content, new PelriTecDelegate.CommonResult() {
            @Override
            public void onComplete(PelriTecResult pelriTecResult, Bundle bundle) {
                dialog.dismiss();
                if (pelriTecResult.isOK()) {
                    if (PelriTecHBPhoneLoginFragment.getInstance().isAdded()) {
                        PelriTecHBPhoneLoginFragment.getInstance().dismissAllowingStateLoss();
                    }
                    PelriTecMainActivity.updateUser(mActivity, pelriTecResult, bundle);
                    dismissAllowingStateLoss();

                } else {
                    PelriTecToast.showMessage(mActivity, pelriTecResult.getMsg());
                }
            }
        });
    }
}
