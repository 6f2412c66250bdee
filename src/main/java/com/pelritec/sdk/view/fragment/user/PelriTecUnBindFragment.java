/*
 * Shows a dialog that unbinds the current account's phone number using an SMS verification code.
 * It reuses the forget-password layout and replaces its title, hint and button text. Sending a
 * code calls PelriTecCore.sendAuthCode, and on success a main-looper Handler runs a per-second
 * countdown on the send button. The unbind button calls PelriTecCore.unBindPhone. On success it
 * clears the mobile number and flag on PelriTecConfig.user, logs out, shows the login dialog, and
 * closes the user center and itself. onDetach drops any pending countdown message.
 */
package com.pelritec.sdk.view.fragment.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseDialogFragment;
import com.pelritec.sdk.weight.PelriTecProgressDialog;
import com.pelritec.sdk.weight.PelriTecToast;

/**
 *  手机解绑界面
 */

public class PelriTecUnBindFragment extends PelriTecBaseDialogFragment {
    private EditText mPhoneEditText;
    private EditText mVerEditText;
    private Button mSendVerBtn;
    private Button mVerNextBtn;
    private ImageView mBackBtn;
    private ProgressBar mProgressBar;
    private TextView mTitle;
    /**
     * Drives the resend countdown. Each message carries the remaining seconds in arg1 and
     * schedules its successor.
     */
    private Handler mCountDownHandler;

    private Activity mFragmentActivity;

    /**
     * Shown when the phone field is empty, both on send-code and on unbind.
     */
    private String alertPhone = "请填写要解绑的手机号";

    /**
     * Caps phone input length through a LengthFilter. The text watcher also uses it as the length
     * at which to check the number.
     */
    private static final int VAILD_PHONE_LENGTH = 11;
    private static final String VAILD_PHONE_REGEX = "^13[0-9]{1}[0-9]{8}$|17[012356789]{1}[0-9]{8}$|15[012356789]{1}[0-9]{8}$|18[012356789]{1}[0-9]{8}$|14[57]{1}[0-9]$";
    /**
     * Starting value in seconds for the countdown placed in arg1.
     */
    private static final int COUNT_DOWN_TIME = 60;

    /**
     * The message code the handler reacts to. onDetach also uses it to remove pending ticks.
     */
    private static final int COUNT_DOWN_MSG = 1;

    public static PelriTecUnBindFragment getInstance() {
        return PelriTecUnBindFragmentHolder.instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mFragmentActivity = getActivity();
        // Reuses the forget-password layout; initEvent rewrites the title, hint and button label
        // for unbinding.
        int resLayoutID = PelriTecResourceUtil.getLayout(getActivity(), "cx_fragment_forget_pwd_layout");
        View view = inflater.inflate(resLayoutID, container, false);
        initView(view, mFragmentActivity);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears both fields on every show, because the same instance is reused.
        mPhoneEditText.setText("");
        mVerEditText.setText("");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 初始化view组件元素
     */
    private void initView(View view, Activity activity) {
        mTitle = (TextView) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_forget_pwd_title"));
        mBackBtn = (ImageView) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_forget_pwd_back"));
        mPhoneEditText = (EditText) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_forget_pwd_phone"));
        mVerEditText = (EditText) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_ver_phone"));
        mSendVerBtn = (Button) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_obtain_ver_code_btn"));
        mProgressBar = (ProgressBar) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_obtain_ver_code_progress"));
        mVerNextBtn = (Button) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_ver_next_step"));

        // Bound to the main looper so handleMessage can change the button directly.
        mCountDownHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                //计时器
                if (COUNT_DOWN_MSG == msg.what) {
                    // The countdown ticks down from 60. With arg1 60 the button is disabled, shows
                    // "60s后重试", and a message with 59 is queued 1000 ms later. When arg1 reaches 1
                    // it shows "1s后重试" and queues 0, and 0 re-enables the button. That makes about
                    // 60 seconds in total.
                    if (msg.arg1 >= 1) {
                        mSendVerBtn.setEnabled(false);
                        setSendCountDown(msg.arg1 + "s后重试");
                        Message message = new Message();
                        message.what = COUNT_DOWN_MSG;
                        message.arg1 = msg.arg1 - 1;
                        mCountDownHandler.sendMessageDelayed(message, 1000);
                    } else {
                        mSendVerBtn.setEnabled(true);
                        // PelriTecResourceUtil.getString returns a resource id here, so
                        // setText(int) resolves the resend label from resources.
                        mSendVerBtn.setText(PelriTecResourceUtil.getString(mFragmentActivity, "ly_forget_pwd_re_send"));
                    }
                }
            }
        };
        initEvent();
    }


    /**
     *  手机解绑界面  事件  动作触发
     */
    private void initEvent() {
        mTitle.setText("解除手机号绑定");
        mPhoneEditText.setHint("输入解绑的手机号");
        mVerNextBtn.setText("解绑");

        //限制用户输入11位手机号
        mPhoneEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        mPhoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(VAILD_PHONE_LENGTH)});

        //返回上一个弹窗界面
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //输入满11位且手机号无效时提示
                if (VAILD_PHONE_LENGTH == editable.toString().length() && !isPhoneVaild()) {
                    PelriTecToast.showMessage(mFragmentActivity, getString(PelriTecResourceUtil.getString(mFragmentActivity, "ly_sign_invaild_phone")));
                }
            }
        });

        mSendVerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!isPhoneVaild()) {
                    PelriTecToast.showMessage(mFragmentActivity, alertPhone);
                    mPhoneEditText.requestFocus();
                    return ;
                }

                // While the request is pending, the button is disabled and blanked and the
                // progress bar is shown, so repeated taps cannot send a second request.
                mProgressBar.setVisibility(View.VISIBLE);
                mVerEditText.requestFocus();
                mSendVerBtn.setEnabled(false);
                mSendVerBtn.setText("");
                // The phone text is sent untrimmed, and the literal 3 is passed through unchanged
                // as sendAuthCode's third argument.
                PelriTecCore.instance().sendAuthCode(mFragmentActivity, mPhoneEditText.getText().toString(), 3, new PelriTecDelegate.CommonResult() {
                    @Override
                    public void onComplete(final PelriTecResult ret, Bundle bundle) {
                        // The result is handled through runOnUiThread because the callback thread
                        // is not assumed to be the UI thread.
                        mFragmentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The button is restored on both outcomes. On success the
                                // countdown message, sent without delay, disables it again on its
                                // first tick.
                                mSendVerBtn.setText("获取验证码");
                                mSendVerBtn.setEnabled(true);

                                mProgressBar.setVisibility(View.GONE);

                                if (ret.isOK()) {
                                    PelriTecToast.showMessage(mFragmentActivity, mFragmentActivity.getString(PelriTecResourceUtil.getString(mFragmentActivity, "ly_forget_pwd_send_verification_code_suc")));
                                    Message message = new Message();
                                    message.what = COUNT_DOWN_MSG;
                                    message.arg1 = COUNT_DOWN_TIME;
                                    mCountDownHandler.sendMessage(message);
                                } else {
                                    PelriTecToast.showMessage(mFragmentActivity, ret.getMsg());
                                }
                            }
                        });
                    }
                });
            }
        });


        mVerNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isPhoneVaild()) {
                    PelriTecToast.showMessage(mFragmentActivity, alertPhone);
                    mPhoneEditText.requestFocus();
                    return;
                }

                // The code is only checked for being non-empty; whether it is correct is decided
                // by unBindPhone's result.
                if (!isVerCodeVaild()) {
                    PelriTecToast.showMessage(mFragmentActivity, getString(PelriTecResourceUtil.getString(mFragmentActivity, "ly_forget_pwd_invaild_ver_code")));
                    mVerEditText.requestFocus();
                    return;
                }


                final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(mFragmentActivity);
                dialog.show();
                PelriTecCore.instance().unBindPhone(mFragmentActivity, mPhoneEditText.getText().toString(), mVerEditText.getText().toString(), new PelriTecDelegate.CommonResult() {

                    @Override
                    public void onComplete(final PelriTecResult ret, Bundle bundle) {
                        mFragmentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                if (ret.isOK()) {
                                    // Local user state is cleared before logout, then the login
                                    // dialog is shown. The user center is closed only if attached,
                                    // since dismissing a detached fragment is not attempted.
                                    PelriTecConfig.user.setMobile("");
                                    PelriTecConfig.user.setFlag(0);
                                    PelriTecToast.showMessage(mFragmentActivity, "解绑成功");
                                    PelriTecGameSDK.getInstance().logout(mFragmentActivity);
                                    PelriTecHBLoginFragment.getInstance().show(mFragmentActivity.getFragmentManager(), "PelriTecHBLoginFragment");
                                    if (PelriTecUserCenterFragment.getInstance().isAdded()) {
                                        PelriTecUserCenterFragment.getInstance().dismissAllowingStateLoss();
                                    }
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
     * 移除未完成的倒计时消息
     */
    @Override
    public void onDetach() {
        // Removing pending ticks stops the handler from updating the button after the fragment has
        // left its activity.
        if (mCountDownHandler.hasMessages(COUNT_DOWN_MSG)) {
            mCountDownHandler.removeMessages(COUNT_DOWN_MSG);
        }
        super.onDetach();
    }


    /**
     * 设置重发按钮的倒计时显示文本
     *
     * @param text 倒计时剩余时间
     */
    private void setSendCountDown(String text) {
        mSendVerBtn.setText(text);
    }

    /**
     * 手机验证
     */
    private boolean isPhoneVaild() {
        // Passes for any non-empty text, untrimmed. Length is limited only by the input filter.
        String phone = mPhoneEditText.getText().toString();
        return !PelriTecUtils.isNullOrEmpty(phone);
    }

    /**
     * 验证码验证
     */
    private boolean isVerCodeVaild() {
        String verCode = mVerEditText.getText().toString();
        return !PelriTecUtils.isNullOrEmpty(verCode);
    }

    private void initViews() {

    }

    /**
     * Initialized on the first getInstance call, so one shared fragment is created lazily and
     * reused.
     */
    private static class PelriTecUnBindFragmentHolder {
        private static final PelriTecUnBindFragment instance = new PelriTecUnBindFragment();
    }
}
