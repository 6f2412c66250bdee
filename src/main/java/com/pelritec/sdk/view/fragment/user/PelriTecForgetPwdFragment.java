/*
 * Runs a forgot-password dialog that checks the typed account's length against PelriTecConfig.user
 * limits before either network call to PelriTecCore. A main-looper Handler drives the resend
 * countdown by re-posting one message per second with a smaller arg1, and onDetach drops any
 * pending message. Every caller gets the same shared instance, so fields such as userName and the
 * handler outlive a single show. A verified phone and code reach the next step through static
 * fields on PelriTecMainActivity.
 */
package com.pelritec.sdk.view.fragment.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.engine.PelriTecCore;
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
 * Dialog for a forgotten password: it sends a code to the entered account, checks the code, then
 * opens PelriTecInputPwdFragment.
 */
public class PelriTecForgetPwdFragment extends PelriTecBaseDialogFragment{

    /**
     * These are seconds and become the first arg1 of the countdown message.
     */
    private static final int COUNT_DOWN_TIME = 60; // 60s

    /**
     * This is the what-code shared by every countdown message; onDetach removes pending messages
     * by this code.
     */
    private static final int COUNT_DOWN_MSG = 1;

    private ImageView mBackBtn; // 回退按钮

    private EditText mPhoneEditText; // 手机号EditText

    private EditText mVerEditText; // 验证码EditText

    private Button mSendVerBtn; // 发送验证码按钮

    private ProgressBar mProgressBar;

    private Button mVerNextBtn; // 下一步按钮

    private Activity mFragmentActivity;

    private Handler mCountDownHandler; // 显示验证码发送状态

    /**
     * It is loaded from the "uname" preference in initEvent and used in onStart to prefill the
     * account field.
     */
    private String userName; // 记录上次记录的用户名

    /**
     * The same toast text is used by both the send and next-step buttons when the account length
     * check fails.
     */
    private String alertPhone = "请填写6—20位账号"; // 手机号验证


    /**
     * The holder class creates the instance when it is first used and returns that same object on
     * every call, so any view state left from an earlier show is still on it.
     */
    public static PelriTecForgetPwdFragment getInstance(){
        return PelriTecForgetPwdFragmentHolder.instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The activity is kept in a field because every listener and callback below uses it.
        this.mFragmentActivity = getActivity();
        View view = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "cx_fragment_forget_pwd_layout"), container, false);
        initView(view, mFragmentActivity);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on each show after onCreateView, where userName was read. The code field is
        // always cleared, and focus moves to it only when an account can be prefilled.
        if (!PelriTecUtils.isNullOrEmpty(userName)){
            mPhoneEditText.setText(userName);
            mVerEditText.requestFocus();
            mVerEditText.setText("");
        }else {
            mPhoneEditText.setText("");
            mVerEditText.setText("");
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void initView(View view, Activity mActivity){
        mBackBtn = (ImageView) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_forget_pwd_back"));
        mPhoneEditText = (EditText) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_forget_pwd_phone"));
        mVerEditText = (EditText) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_ver_phone"));
        mSendVerBtn = (Button) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_obtain_ver_code_btn"));
        mProgressBar = (ProgressBar) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_obtain_ver_code_progress"));
        mVerNextBtn = (Button) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_ver_next_step"));

        // The handler is bound to the main looper, so handleMessage changes the button on the UI
        // thread.
        mCountDownHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                if (COUNT_DOWN_MSG == msg.what){
                    // Trace: arg1 60 shows "60s后重试" and posts 59 one second later. Counting down,
                    // arg1 1 posts 0, and arg1 0 re-enables the button with the resend text. That
                    // gives 60 one-second ticks.
                    if (msg.arg1 >= 1){
                        mSendVerBtn.setEnabled(false);
                        setSendCountDown(msg.arg1 + "s后重试");

                        Message message = new Message();
                        message.what = COUNT_DOWN_MSG;
                        message.arg1 = msg.arg1 - 1;
                        // The handler re-posts itself to keep the countdown going; no other code
                        // schedules later ticks.
                        mCountDownHandler.sendMessageDelayed(message, 1000);
                    }else {
                        mSendVerBtn.setEnabled(true);
                        mSendVerBtn.setText(PelriTecResourceUtil.getString(mFragmentActivity, "ly_forget_pwd_re_send"));
                    }
                }
            }
        };
        initEvent();
    }

    private void initEvent(){
        userName = PelriTecSharedPUtils.getString(mFragmentActivity, "uname", "").trim();
        // The code field accepts at most 8 characters.
        mVerEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});// 限制忘记密码页面验证码为8位

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 发送验证码
        mSendVerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPhoneVaild()){
                    PelriTecToast.showMessage(mFragmentActivity, alertPhone);
                    mPhoneEditText.requestFocus();
                    return;
                }
                // The button is disabled and its text replaced by the spinner, so a second code
                // request cannot start while one is pending.
                mVerEditText.requestFocus();
                mSendVerBtn.setEnabled(false);
                mSendVerBtn.setText("");
                mProgressBar.setVisibility(View.VISIBLE);
                PelriTecDelegate.CommonResult callback = new PelriTecDelegate.CommonResult() {
                    @Override
                    public void onComplete(final PelriTecResult r, Bundle data) {
                        // The button and toast updates are posted with runOnUiThread, so they run
                        // on the UI thread whichever thread calls onComplete.
                        mFragmentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The button is re-enabled here on both outcomes; on success the
                                // countdown's first message disables it again straight away.
                                mSendVerBtn.setText("获取验证码");
                                mSendVerBtn.setEnabled(true);
                                mProgressBar.setVisibility(View.GONE);
                                if (r.isOK()) {
                                    PelriTecToast.showMessage(mFragmentActivity,
                                            mFragmentActivity.getString(PelriTecResourceUtil.getString(mFragmentActivity, "ly_forget_pwd_send_verification_code_suc")));

                                    Message message = new Message();
                                    message.what = COUNT_DOWN_MSG;
                                    // Starting at COUNT_DOWN_TIME begins the 60-tick countdown
                                    // traced in handleMessage.
                                    message.arg1 = COUNT_DOWN_TIME;
                                    mCountDownHandler.sendMessage(message);
                                } else {
                                    PelriTecToast.showMessage(mFragmentActivity, r.getMsg());
                                }
                            }
                        });
                    }
                };
                // The same type value, 2, is passed to verVerCode below.
                PelriTecCore.instance().sendAuthCode(mFragmentActivity, mPhoneEditText.getText().toString(), 2, callback);
            }
        });

        mVerNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks are repeated here because the user may have edited the account after
                // sending the code.
                if (!isPhoneVaild()) {
                    PelriTecToast.showMessage(mFragmentActivity, alertPhone);
                    mPhoneEditText.requestFocus();
                    return;
                }
                if (!isVerCodeVaild()){
                    PelriTecToast.showMessage(mFragmentActivity, getString(PelriTecResourceUtil.getString(mFragmentActivity, "ly_forget_pwd_invaild_ver_code")));
                    mVerEditText.requestFocus();
                    return;
                }
                final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(mFragmentActivity);
                dialog.show();
                PelriTecDelegate.CommonResult callback = new PelriTecDelegate.CommonResult() {
                    @Override
                    public void onComplete(PelriTecResult r, Bundle data) {
                        dialog.dismiss();
                        if (r.isOK()){
                            // The trimmed phone and code are saved to static fields before
                            // PelriTecInputPwdFragment is shown, so that fragment can read them.
                            PelriTecMainActivity.mLastVerPhone = mPhoneEditText.getText().toString().trim();
                            PelriTecMainActivity.mLastVerCode = mVerEditText.getText().toString().trim();
                            // It opens through the activity's fragment manager while this dialog
                            // stays shown.
                            PelriTecInputPwdFragment.getInstance().show(mFragmentActivity.getFragmentManager(), "PelriTecInputPwdFragment");
                        }else {
                            PelriTecToast.showMessage(mFragmentActivity, r.getMsg());
                        }

                    }
                };
                PelriTecCore.instance().verVerCode(mFragmentActivity, mPhoneEditText.getText().toString(), mVerEditText.getText().toString(), 2, callback);
            }
        });

    }

    @Override
    public void onDetach() {
        // Pending ticks are removed so the handler stops changing this dialog's button after it
        // leaves its activity.
        if (mCountDownHandler.hasMessages(COUNT_DOWN_MSG)){
            mCountDownHandler.removeMessages(COUNT_DOWN_MSG);
        }
        super.onDetach();
    }

    private void setSendCountDown(String text){
        mSendVerBtn.setText(text);
    }

    /*
     * 验证手机号是否有效
     * */
    private boolean isPhoneVaild(){
        // Length limits come from PelriTecConfig.user; both bounds are inclusive.
        boolean isValid = false;
        // The trimmed text is measured, so leading and trailing spaces do not count toward the
        // length limits.
        String mPhone = mPhoneEditText.getText().toString().trim();
        if(mPhone.length() >= PelriTecConfig.user.getUserLimit().getUnameLenMin()
                && mPhone.length() <= PelriTecConfig.user.getUserLimit().getUnameLenMax()){
            isValid = true;
        }
        return isValid;
    }

    /*
     * 验证验证码是否有效
     * */
    private boolean isVerCodeVaild(){
        // Only emptiness after trimming is checked. The 8-character cap comes from the input
        // filter, and the server call decides whether the code is correct.
        boolean isVaild = true;
        String mVerCode = mVerEditText.getText().toString().trim();
        if ( PelriTecUtils.isNullOrEmpty(mVerCode)){
            isVaild = false;
        }
        return isVaild;
    }

    //单例对象
    private static class PelriTecForgetPwdFragmentHolder {
        /**
         * This is created once, when the holder class first loads on the first getInstance call.
         */
        private static final PelriTecForgetPwdFragment instance = new PelriTecForgetPwdFragment();
    }
}
