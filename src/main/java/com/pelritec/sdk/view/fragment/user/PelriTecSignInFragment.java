/*
 * Shows a dialog for registering a new account with a user name and password. onCreateView
 * inflates the layout by name, and initView binds the views and applies hints and length caps from
 * PelriTecConfig.user's limits before initEvent wires the listeners. When
 * PelriTecConfig.isIndentify is set, the password field's focus triggers a server check of the
 * name, and the button hands the name and password to PelriTecApproveFragment. Otherwise the
 * button registers directly through PelriTecCore.mobileRegist. One shared instance is reused
 * across shows.
 */
package com.pelritec.sdk.view.fragment.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecHttpClient;
import com.pelritec.sdk.engine.PelriTecResponseJson;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseDialogFragment;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.weight.PelriTecProgressDialog;
import com.pelritec.sdk.weight.PelriTecToast;

/**
 * 和币注册界面
 */
public class PelriTecSignInFragment extends PelriTecBaseDialogFragment {
    private EditText mPhoneEditText;
    private EditText mPwdEditText;
    private Button mRegist;
    private CheckBox mAgreementCheckBox;
    private TextView mAgreementText;
    private TextView mPolicyText;
    private ImageView mBackBtn;

    /**
     * Captured in onCreateView and used by initView, every listener and every async callback to
     * resolve resources and show toasts, so it must be set before initView runs.
     */
    private Activity mFragmentActivity;
    /**
     * Fixed toast texts for the name and password checks; they are not built from the configured
     * min and max lengths.
     */
    private String alertPhone = "请输入6—20位用户名";
    private String alertPwd = "请输入6—20位密码";


    /**
     * Every caller gets the same fragment object, so view fields and the checkbox state carry over
     * between shows.
     */
    public static PelriTecSignInFragment getInstance() {
        return PelriTecSignInFragmentHolder.instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mFragmentActivity = getActivity();
        // The layout id is looked up by resource name at runtime; the view ids in initView are
        // resolved the same way.
        int resLayoutID = PelriTecResourceUtil.getLayout(mFragmentActivity, "cx_fragment_regist_layout");
        View view = inflater.inflate(resLayoutID, container, false);
        initView(view, mFragmentActivity);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every show of the shared instance. It prefills the last login account from
        // PelriTecMainActivity's static field and clears the password so an earlier password is
        // not redisplayed.
        mPhoneEditText.setText(PelriTecMainActivity.mLastLoginAccount);
        mPwdEditText.setText("");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * 勾选同意协议
     */
    public void agreeAgreement() {
        // mAgreementCheckBox is only assigned in initView, so this must be called after the view
        // has been created.
        mAgreementCheckBox.setChecked(true);
    }

    private void initView(View view, Activity activity) {
        mBackBtn = (ImageView) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_regist_back"));
        mPhoneEditText = (EditText) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_regist_phone"));
        mPwdEditText = (EditText) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_regist_pwd"));
        mRegist = (Button) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_regist_sign"));
        mAgreementCheckBox = (CheckBox) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_regist_agreement_check_box"));
        mAgreementText = (TextView) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_regist_agreement_text"));
        mPolicyText = (TextView) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_register_policy_text"));

        // An empty configured tip falls back to the built-in hint text. A non-empty tip is shown
        // as given.
        mPhoneEditText.setHint(TextUtils.isEmpty(PelriTecConfig.user.getUserLimit().getUnameTip()) ? "请输入用户名/邮箱" : PelriTecConfig.user.getUserLimit().getUnameTip());
        mPwdEditText.setHint(TextUtils.isEmpty(PelriTecConfig.user.getUserLimit().getPwdTip()) ? "密码长度6到20位" : PelriTecConfig.user.getUserLimit().getPwdTip());
        // The LengthFilter only caps typing at the configured maximum. The minimum is enforced
        // later by isPhoneVaild and isPwdVaild when the button is pressed.
        mPhoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PelriTecConfig.user.getUserLimit().getUnameLenMax())});
        mPwdEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PelriTecConfig.user.getUserLimit().getPwdLenMax())});
        initEvent();
    }

    /**
     * 设置界面按钮的监听事件等
     */
    private void initEvent() {
        //判断是否需要实名认证
        if (PelriTecConfig.isIndentify) {
            mRegist.setText("下一步");
        }

        /**
         * 关闭和币注册界面
         */
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        /**
         需要实名认证时，密码框获得焦点后检查用户名是否可以注册
         */
        if (PelriTecConfig.isIndentify) {
            // The check runs each time the password field gains focus. It sends the trimmed name,
            // even when empty, under the key "name".
            mPwdEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        final String phone = mPhoneEditText.getText().toString().trim();
                        Bundle bundle = new Bundle();
                        bundle.putString("name",phone);
                        new PelriTecHttpClient().postAsync(PelriTecConstant.CX_CHECK_REGISTER, bundle, new PelriTecDelegate.HttpRequestDelegate(){

                            @Override
                            public void onComplete(PelriTecResponseJson ret) {
                                // The response body is parsed into a PelriTecResult, and isOK
                                // decides whether the name can be registered.
                                PelriTecResult result = new PelriTecDataJson().init(ret.bodyString()).getResult();
                                boolean b = result.isOK();
                                // View changes are posted to a main-looper Handler because the
                                // callback thread is not assumed to be the UI thread.
                                Handler handler = new Handler(Looper.getMainLooper());
                                if (!b) {
                                    PelriTecToast.showMessage(mFragmentActivity, result.getMsg());
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mPhoneEditText.requestFocus();
                                            // A rejected name greys the button and makes it
                                            // unclickable. It stays that way until a later focus
                                            // check succeeds and restores the blue background and
                                            // clickability.
                                            mRegist.setBackgroundColor(PelriTecResourceUtil.getColor(mFragmentActivity, "cx_text_click_gray_style"));
                                            mRegist.setClickable(false);
                                        }
                                    });

                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mRegist.setBackground(mFragmentActivity.getResources().getDrawable(PelriTecResourceUtil.getDrawable(mFragmentActivity, "cx_button_blue_style_radius")));
                                            mRegist.setClickable(true);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });
        }

        /**
         * 和币注册，需要实名认证时跳转实名认证
         */
        mRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: agreement, then name, then password. The first failure
                // shows a toast and stops, so at most one message appears per tap.
                if (!mAgreementCheckBox.isChecked()) {
                    PelriTecToast.showMessage(mFragmentActivity, getString(PelriTecResourceUtil.getString(mFragmentActivity, "ly_sign_uncheck_agreement")));
                    return;
                }

                if (!isPhoneVaild()) {
                    PelriTecToast.showMessage(mFragmentActivity, alertPhone);
                    mPhoneEditText.requestFocus();
                    return;
                }

                if (!isPwdVaild()) {
                    PelriTecToast.showMessage(mFragmentActivity, alertPwd);
                    mPwdEditText.requestFocus();
                    return;
                }
                // Both values are trimmed the same way as in the validators, so the lengths
                // checked are the lengths sent.
                final String phone = mPhoneEditText.getText().toString().trim();
                final String pwd = mPwdEditText.getText().toString().trim();

                if (PelriTecConfig.isIndentify) {
                    // Credentials reach the approval dialog through its static fields, which must
                    // be set before show. isTrialIndentify is cleared so that dialog treats this
                    // as a full registration.
                    PelriTecApproveFragment.uName = phone;
                    PelriTecApproveFragment.uPwd = pwd;
                    PelriTecApproveFragment.getInstance().isTrialIndentify = false;
                    PelriTecApproveFragment.getInstance().show(mFragmentActivity.getFragmentManager(), "PelriTecApproveFragment");
                } else {
                    //正常用户注册
                    final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(mFragmentActivity);
                    // The progress dialog cannot be cancelled, so the user cannot act while the
                    // request is pending. It is dismissed first in the callback on both success
                    // and failure.
                    dialog.setCancelable(false);
                    dialog.show();

                    PelriTecCore.instance().mobileRegist(phone, pwd, new PelriTecDelegate.CommonResult() {
                        @Override
                        public void onComplete(PelriTecResult ret, Bundle bundle) {
                            dialog.dismiss();
                            if (ret.isOK()) {
                                // On success the name is saved under the key "uname", the main
                                // activity's user state is updated, and the login dialog is closed
                                // if attached. This dialog is closed last.
                                PelriTecSharedPUtils.putString(mFragmentActivity,"uname", phone);
                                PelriTecToast.showMessage(mFragmentActivity, mFragmentActivity.getString(PelriTecResourceUtil.getString(mFragmentActivity, "ly_unbind_tip")));
                                PelriTecMainActivity.updateUser(mFragmentActivity, ret, bundle);
                                if (PelriTecHBLoginFragment.getInstance().isAdded()) {
                                    PelriTecHBLoginFragment.getInstance().dismissAllowingStateLoss();
                                }
                                // dismissAllowingStateLoss lets the dialog close even if the
                                // activity has already saved its instance state when the callback
                                // arrives.
                                dismissAllowingStateLoss();
                            } else {
                                PelriTecToast.showMessage(mFragmentActivity, ret.getMsg());
                            }

                        }
                    });
                }

            }
        });

        /**
         * 打开用户协议界面
         */
        mAgreementText.setOnClickListener(v -> PelriTecUtils.openProtocolAgreeActivity(mFragmentActivity));

        /**
         * 打开隐私协议界面
         */

        mPolicyText.setOnClickListener(v -> PelriTecUtils.openPrivacyAgreeActivity(mFragmentActivity));

    }

    /**
     * 判断用户填写的用户名长度是否符合配置的限制
     */
    private boolean isPhoneVaild() {
        String phone = mPhoneEditText.getText().toString().trim();
        // The name is trimmed and must be non-empty and within the configured bounds, inclusive.
        // For example, with a min of 6 and a max of 20, "  abcdef " trims to 6 characters and
        // passes, while "abc" fails.
        return !PelriTecUtils.isNullOrEmpty(phone) && phone.length() >= PelriTecConfig.user.getUserLimit().getUnameLenMin() && phone.length() <= PelriTecConfig.user.getUserLimit().getUnameLenMax();
    }

    /**
     * 判断用户填写的密码长度是否符合配置的限制
     */
    private boolean isPwdVaild() {
        String pwd = mPwdEditText.getText().toString().trim();
        // The password uses the same inclusive rule with the password bounds. With a min of 6,
        // "12345" fails and "123456" passes.
        return !PelriTecUtils.isNullOrEmpty(pwd) && pwd.length() >= PelriTecConfig.user.getUserLimit().getPwdLenMin() && pwd.length() <= PelriTecConfig.user.getUserLimit().getPwdLenMax();
    }

    /**
     * The holder class is initialized on the first getInstance call, and the JVM runs that
     * initialization once, so exactly one fragment is created lazily.
     */
    private static class PelriTecSignInFragmentHolder {
        private static final PelriTecSignInFragment instance = new PelriTecSignInFragment();
    }
}
