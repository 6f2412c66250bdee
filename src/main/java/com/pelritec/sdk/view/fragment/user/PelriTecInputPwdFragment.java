/*
 * Last step of a forgotten-password reset, where the user types a new password twice. The finish
 * button checks the first entry's trimmed length against the limits in PelriTecConfig.user, checks
 * that both trimmed entries match, and then sends the reset with a progress dialog showing. The
 * result is handled on the UI thread. Success closes the forget-password dialog, runs onStart on
 * the login dialog and closes this one. Failure shows the server message and keeps this dialog
 * open. onStart clears both fields, so each showing starts blank.
 */
package com.pelritec.sdk.view.fragment.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseDialogFragment;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.weight.PelriTecProgressDialog;
import com.pelritec.sdk.weight.PelriTecToast;

public class PelriTecInputPwdFragment extends PelriTecBaseDialogFragment {
    private ImageView mBackBtn;
    private Button mFinishBtn;
    private EditText mPwdEditText;
    private EditText mPwdEditText2;
    private Activity mFragmentActivity;

    public static PelriTecInputPwdFragment getInstance() {
        // The holder idiom gives one shared instance, so the views and the cached activity belong
        // to the last view that was created.
        return PelriTecInputPwdFragmentHolder.instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // 1. 获取view
        mFragmentActivity = getActivity();
        View rootView = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "cx_fragment_forget_inputpwd_layout"), container, false);
        // 2.初始化view
        iniView(rootView, mFragmentActivity);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on each showing, so a password typed earlier is never prefilled.
        mPwdEditText.setText("");
        mPwdEditText2.setText("");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private static class PelriTecInputPwdFragmentHolder {
        private static final PelriTecInputPwdFragment instance = new PelriTecInputPwdFragment();
    }

    private void iniView(View rootView, final Activity activity) {
        //后退
        mBackBtn = (ImageView) rootView.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_forget_inputpwd_back"));
        //输入新密码
        mPwdEditText = (EditText) rootView.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_forget_inputpwd_pwd"));
        //显示密码
        mPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        //再次输入新密码
        mPwdEditText2 = (EditText) rootView.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_forget_inputpwd_pwd2"));
        //显示密码
        mPwdEditText2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        //完成
        mFinishBtn = (Button) rootView.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_forget_inputpwd_finish"));
        //设置后台限制的长度
        mPwdEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PelriTecConfig.user.getUserLimit().getPwdLenMax())});
        initEvent();
    }

    private void initEvent() {
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPwdVaild()) {
                    PelriTecToast.showMessage(mFragmentActivity, "请输入6—20位新密码");
                    return;
                }
                // Both values are trimmed before comparing, so "abc123 " and "abc123" count as
                // equal.
                if (!mPwdEditText.getText().toString().trim().equals(mPwdEditText2.getText().toString().trim())) {
                    PelriTecToast.showMessage(mFragmentActivity, "两次密码输入不一致，请检查");
                    mPwdEditText2.requestFocus();
                    return;
                }
                //弹框
                final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(mFragmentActivity);
                dialog.show();
                // Phone and code are read from static fields on PelriTecMainActivity that the
                // earlier verification step must have set.
                PelriTecCore.instance().forgetResetPwd(mFragmentActivity, PelriTecMainActivity.mLastVerPhone, PelriTecMainActivity.mLastVerCode, mPwdEditText.getText().toString().trim(), new PelriTecDelegate.CommonResult() {
                    @Override
                    public void onComplete(final PelriTecResult ret, Bundle extras) {
                        // The result is handled through runOnUiThread, so the view and dialog work
                        // below happens on the main thread whatever thread the callback runs on.
                        mFragmentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                //设置成功
                                if (ret.isOK()) {
                                    PelriTecToast.showMessage(mFragmentActivity, mFragmentActivity.getString(PelriTecResourceUtil.getString(mFragmentActivity, "ly_reset_pwd_success")));
                                    if (PelriTecForgetPwdFragment.getInstance().isAdded())
                                        PelriTecForgetPwdFragment.getInstance().dismissAllowingStateLoss();
                                    // The login dialog's onStart is called directly, not through
                                    // the lifecycle, and only while that dialog is attached.
                                    if (PelriTecHBLoginFragment.getInstance().isAdded())
                                        PelriTecHBLoginFragment.getInstance().onStart();
                                    dismissAllowingStateLoss();
                                } else {
                                    PelriTecToast.showMessage(mFragmentActivity, ret.getMsg());
                                }
                            }
                        });
                    }
                });
            }
        });
    }
    /**
     * Valid when the trimmed text is not empty and its length is between the configured min and
     * max, both inclusive. With a min of 6 and a max of 20, "abc" fails, "abcdef" passes, and six
     * spaces trim to empty and fail.
     */
    private boolean isPwdVaild() {
        String pwd = mPwdEditText.getText().toString().trim();
        return (!PelriTecUtils.isNullOrEmpty(pwd) && pwd.length() >= PelriTecConfig.user.getUserLimit().getPwdLenMin())
                && (pwd.length() <= PelriTecConfig.user.getUserLimit().getPwdLenMax());
    }
}
