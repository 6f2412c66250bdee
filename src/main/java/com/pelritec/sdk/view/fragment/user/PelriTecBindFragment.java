/*
 * Runs a dialog that binds a phone number to the signed-in user: the user types a number, asks for
 * a verification code, then submits the number and code together. initView looks up the widgets by
 * resource name and builds a main-looper countdown handler, then calls initEvent to set labels and
 * listeners; the listeners depend on both. Each PelriTecCore callback switches to the UI thread
 * before it touches views. A successful bind updates the cached user, logs out, opens the login
 * dialog and closes the user-center dialog and this one. getInstance serves one shared instance,
 * so its fields persist from one showing to the next.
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
import android.view.View.OnClickListener;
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
 *绑定手机
 *
 */
public class PelriTecBindFragment extends PelriTecBaseDialogFragment {

    /**
     * Set in onCreateView and used throughout for resource lookups, toasts and runOnUiThread; it
     * stays null until the first view is created.
     */
    private Activity mFragmentActivity;         // 所在Activity
    private TextView mTitle;                    // "绑定手机"标题
    private ImageView mBackBtn;                 // 返回

    private EditText mPhoneEditText;            // 绑定手机输入框
    private EditText mVerEditText;              // 验证码输入框
    private Button mSendVerBtn;                 // 发送验证码
    private ProgressBar mProgressBar;           // 发送验证码进度条
    private Button mVerNextBtn;                 // 发送下一步

    /**
     * Created in initView, so it exists only after the first onCreateView; onDetach depends on
     * that.
     */
    private Handler mCountDownHandler;

    /**
     * The message code that marks countdown messages in the handler.
     */
    private final static int COUNT_DOWN_MSG = 1;        // 验证码倒计时Handler消息
    /**
     * Countdown length in seconds; it is sent as arg1 of the first countdown message.
     */
    private final static int COUNT_DOWN_TIME = 60;      // 验证码倒计时间
    /**
     * Both the maximum length allowed in the phone field and the length at which the text watcher
     * checks the number.
     */
    private static final int VAILD_PHONE_LENGTH = 11;   // 验证手机号码有效长度

    /**
     * 手机正则表达式
     */
    private static final String VAILD_PHONE_REGEX = "^13[0-9]{1}[0-9]{8}$|17[012356789]{1}[0-9]{8}$|"
            + "15[012356789]{1}[0-9]{8}$|18[012356789]{1}[0-9]{8}$|14[57]{1}[0-9]$";
    /**
     * Shown when the phone field is empty at send time or at submit time.
     */
    private String alertPhone = "请填写要绑定的手机号";

    /**
     *静态内部类单例
     */
    private static class PelriTecBindFragmentHolder {
        /**
         * With the holder idiom the instance is created on the first getInstance call, and JVM
         * class initialization makes that creation happen once.
         */
        private final static PelriTecBindFragment instance = new PelriTecBindFragment();
    }

    /**
     * 获取单例对象
     */
    public static PelriTecBindFragment getInstance() {

        // Returns the same object on every call, so each onCreateView on it replaces the widget
        // fields with views from a new inflation.
        return PelriTecBindFragmentHolder.instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mFragmentActivity = getActivity();
        // Uses the forget-password layout; initEvent then replaces the title, hint and
        // finish-button text to suit binding.
        View view = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "cx_fragment_forget_pwd_layout"),
                container, false);
        initView(view, mFragmentActivity);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears both inputs each time the dialog starts, because the shared instance would
        // otherwise show the text from its last use.
        mPhoneEditText.setText("");
        mVerEditText.setText("");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 初始化绑定手机视图
     */
    private void initView(View view, Activity activity) {
        this.mTitle = (TextView) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_forget_pwd_title"));
        this.mBackBtn = (ImageView) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_forget_pwd_back"));
        mPhoneEditText = (EditText) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_forget_pwd_phone"));
        mVerEditText = (EditText) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_ver_phone"));
        mSendVerBtn = (Button) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_obtain_ver_code_btn"));
        mProgressBar = (ProgressBar) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_obtain_ver_code_progress"));
        mVerNextBtn = (Button) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_ver_next_step"));

        // arg1 holds the seconds left. With COUNT_DOWN_TIME 60 the button shows "60s后重试", then
        // "59s后重试" a second later, and so on down to "1s后重试". The message with arg1 0 re-enables
        // the button, about 60 seconds after the start.
        mCountDownHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (COUNT_DOWN_MSG == msg.what) {
                    if (1 <= msg.arg1) {
                        mSendVerBtn.setEnabled(false);
                        // 设置按钮显示发送时间
                        setSendCountDown(String.valueOf(msg.arg1 + "s后重试"));
                        Message message = new Message();
                        message.what = COUNT_DOWN_MSG;
                        message.arg1 = msg.arg1 - 1;
                        // The handler posts the next message to itself one second later with arg1
                        // reduced by one; the chain stops at the message whose arg1 is 0.
                        mCountDownHandler.sendMessageDelayed(message, 1000);
                    } else {
                        // At zero the button is usable again and shows the resend label in place
                        // of the countdown.
                        mSendVerBtn.setEnabled(true);
                        mSendVerBtn.setText(PelriTecResourceUtil.getString(mFragmentActivity,
                                "ly_forget_pwd_re_send"));
                    }
                }
            }
        };
        // Must run after the lookups and handler creation above, because the listeners it installs
        // use those fields.
        initEvent();
    }

    /**
     * 绑定按钮事件初始化
     */
    private void initEvent() {
        //设置标题
        mTitle.setText(PelriTecResourceUtil.getString(mFragmentActivity, "ly_user_center_bind_phone"));
        mPhoneEditText.setHint(PelriTecResourceUtil.getString(mFragmentActivity, "ly_input_bind_phone"));
        //设置输入手机号码EditText最大长度
        mPhoneEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        // The filter array replaces any existing filters, so the phone field holds at most
        // VAILD_PHONE_LENGTH characters.
        mPhoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(VAILD_PHONE_LENGTH)});
        //设置输入验证码EditText最大长度
        mVerEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

        // 返回按钮
        mBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PelriTecBindFragment.this.dismiss();
            }
        });

        //设置输入手机号码EditText监听事件
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check runs only when the text reaches exactly the 11-character limit, not on
                // every keystroke.
                if (VAILD_PHONE_LENGTH == s.toString().length()) {
                    if (!isPhoneVaild()) {
                        PelriTecToast.showMessage(mFragmentActivity,
                                getString(PelriTecResourceUtil.getString(mFragmentActivity,
                                        "ly_sign_invaild_phone")));
                    }
                }
            }
        });

        mSendVerBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPhoneVaild()) {
                    PelriTecToast.showMessage(mFragmentActivity, alertPhone);
                    mPhoneEditText.requestFocus();
                } else {
                    // While the request is in flight the button is disabled and blank, and the
                    // progress bar stands in for it.
                    mProgressBar.setVisibility(View.VISIBLE);
                    mVerEditText.requestFocus();
                    mSendVerBtn.setEnabled(false);
                    mSendVerBtn.setText("");
                    // Sends the phone text exactly as typed, untrimmed, with 1 as the third
                    // argument.
                    PelriTecCore.instance().sendAuthCode(mFragmentActivity, mPhoneEditText.getText().toString(), 1, new PelriTecDelegate.CommonResult() {
                        @Override
                        public void onComplete(final PelriTecResult ret, Bundle param) {
                            // The callback may arrive off the UI thread, so every view update is
                            // posted to it.
                            mFragmentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The button is reset whatever the result; on success the
                                    // countdown message sent below disables it again at once.
                                    mSendVerBtn.setText("获取验证码");
                                    mSendVerBtn.setEnabled(true);
                                    mProgressBar.setVisibility(View.GONE);
                                    if (ret.isOK()) {
                                        PelriTecToast.showMessage(mFragmentActivity,
                                                mFragmentActivity.getString(PelriTecResourceUtil.getString(mFragmentActivity,
                                                        "ly_forget_pwd_send_verification_code_suc")));
                                        Message msg = new Message();
                                        msg.what = COUNT_DOWN_MSG;
                                        msg.arg1 = COUNT_DOWN_TIME;
                                        // sendMessage with no delay shows "60s后重试" straight away.
                                        mCountDownHandler.sendMessage(msg);
                                    } else {
                                        PelriTecToast.showMessage(mFragmentActivity, ret.getMsg());
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
        mVerNextBtn.setText(PelriTecResourceUtil.getString(mFragmentActivity, "ly_finish"));
        mVerNextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //手机号验证
                if (!isPhoneVaild()) {
                    PelriTecToast.showMessage(mFragmentActivity, alertPhone);
                    mPhoneEditText.requestFocus();
                } else if (!isVerCodeVaild()) {
                    PelriTecToast.showMessage(mFragmentActivity,
                            getString(PelriTecResourceUtil.getString(mFragmentActivity,
                                    "ly_forget_pwd_invaild_ver_code")));
                    mVerEditText.requestFocus();
                } else {
                    // A modal progress dialog covers the bind request, and the callback dismisses
                    // it on both outcomes.
                    final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(mFragmentActivity);
                    dialog.show();
                    PelriTecCore.instance().bindPhoneSigner(mFragmentActivity, mPhoneEditText.getText().toString(),
                            mVerEditText.getText().toString(), new PelriTecDelegate.CommonResult() {
                                @Override
                                public void onComplete(final PelriTecResult ret, Bundle param) {
                                    mFragmentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                            // On success the cached user in PelriTecConfig takes
                                            // the new mobile number and a trial flag of 0 before
                                            // logout runs.
                                            if (ret.isOK()) {
                                                // 刷新用户信息
                                                PelriTecConfig.user.setMobile(mPhoneEditText.getText().toString());
                                                PelriTecConfig.user.setIsTrial(0);
                                                // 提示绑定手机成功
                                                PelriTecToast.showMessage(mFragmentActivity,
                                                        mFragmentActivity.getString(PelriTecResourceUtil.getString(mFragmentActivity,
                                                                "ly_user_center_bind_phone_success")));
                                                // 登出，重新登录
                                                PelriTecGameSDK.getInstance().logout(mFragmentActivity);
                                                // After logout the login dialog opens on the
                                                // activity's fragment manager, and the user-center
                                                // dialog is closed only if it is currently added.
                                                // The state-loss-tolerant dismissals let the closing
                                                // go ahead even when the callback runs after the
                                                // activity has saved its state.
                                                PelriTecHBLoginFragment.getInstance().show(mFragmentActivity.getFragmentManager(),
                                                        "PelriTecHBLoginFragment");
                                                if (PelriTecUserCenterFragment.getInstance().isAdded()) {
                                                    PelriTecUserCenterFragment.getInstance().dismissAllowingStateLoss();
                                                }
                                                // Bind fragment dismiss
                                                PelriTecBindFragment.this.dismissAllowingStateLoss();
                                            } else {
                                                PelriTecToast.showMessage(mFragmentActivity, ret.getMsg());
                                            }
                                        }
                                    });
                                }
                            });
                }
            }
        });
    }

    @Override
    public void onDetach() {
        // Removing pending countdown messages stops the self-rescheduling chain, so the handler no
        // longer updates the button after the fragment detaches.
        if (mCountDownHandler.hasMessages(COUNT_DOWN_MSG)) {
            mCountDownHandler.removeMessages(COUNT_DOWN_MSG);
        }
        super.onDetach();
    }

    /**
     * 设置验证码发送倒计时间
     */
    private void setSendCountDown(String text) {
        mSendVerBtn.setText(text);
    }

    /**
     * 判断手机号是否已填写
     */
    private boolean isPhoneVaild() {
        // Returns true for any non-empty text; it checks neither format nor length.
        String phone = mPhoneEditText.getText().toString();
        if (PelriTecUtils.isNullOrEmpty(phone)) {
            return false;
        }
        return true;
    }

    /**
     * 判断验证码是否已填写
     */
    private boolean isVerCodeVaild() {
        // Returns true for any non-empty code text; the field's filter caps the code at 8
        // characters.
        String verCode = mVerEditText.getText().toString();
        if (PelriTecUtils.isNullOrEmpty(verCode)) {
            return false;
        }
        return true;
    }


}
