/*
 * Runs a dialog that moves the user's phone binding to a new number: the user enters the new
 * number, requests a code for it, then submits. It shares the bind screen's layout and countdown
 * design: initView finds the widgets and builds a main-looper handler, then initEvent sets labels
 * and listeners that depend on both. Results from PelriTecCore are handled on the UI thread. A
 * successful change logs out, opens the login dialog and closes the check-bind dialog, the
 * user-center dialog and this one.
 */
package com.pelritec.sdk.view.fragment.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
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
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseDialogFragment;
import com.pelritec.sdk.weight.PelriTecProgressDialog;
import com.pelritec.sdk.weight.PelriTecToast;

/**
 *更换绑定手机
 *
 */
public class PelriTecChangeBindFragment extends PelriTecBaseDialogFragment {

    /**
     * Unlike PelriTecBindFragment this class has no singleton, so each use is a new instance. The
     * old phone's code is passed in through the arguments under "oldCode".
     */
    private Activity mActivity;                 // 所在Activity
    /**
     * Holds the layout's title view; initEvent replaces its text with the change-bind title.
     */
    private TextView mTitle;                    // "绑定手机"标题
    private ImageView mBackBtn;                 // 返回

    private EditText mPhoneEditText;            // 绑定手机输入框
    private EditText mVerEditText;              // 验证码输入框
    private Button mSendVerBtn;                 // 发送验证码
    private ProgressBar mProgressBar;           // 发送验证码进度条
    private Button mVerNextBtn;                 // 发送下一步

    /**
     * Drives the resend countdown on the main looper; its messages use COUNT_DOWN_MSG and carry
     * the seconds left in arg1.
     */
    private Handler mCountDownHandler;

    private final static int COUNT_DOWN_MSG = 1;        // 验证码倒计时Handler消息
    private final static int COUNT_DOWN_TIME = 60;      // 验证码倒计时间
    /**
     * Shown when the phone field is empty at send time or at submit time.
     */
    private String alertPhone = "请填写要解绑的手机号";
    /**
     * Captured in onCreateView and read only when the user submits.
     */
    private Bundle mBundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mActivity = getActivity();
        mBundle = getArguments();
        // The same forget-password layout as the bind screen; initEvent swaps in the change-bind
        // title, hint and button text.
        View view = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "cx_fragment_forget_pwd_layout"),
                container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 初始化绑定手机视图
     */
    private void initView(View view) {
        //初始化控件
        this.mTitle = (TextView) view.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_forget_pwd_title"));
        this.mBackBtn = (ImageView) view.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_forget_pwd_back"));
        mPhoneEditText = (EditText) view.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_forget_pwd_phone"));
        mVerEditText = (EditText) view.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_ver_phone"));
        mSendVerBtn = (Button) view.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_obtain_ver_code_btn"));
        mProgressBar = (ProgressBar) view.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_obtain_ver_code_progress"));
        mVerNextBtn = (Button) view.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_ver_next_step"));

        //获取验证码倒计时时间Handle
        mCountDownHandler = new Handler(Looper.getMainLooper()) {
            // Same countdown as the bind screen: arg1 60 shows "60s后重试", and each step posts arg1
            // minus one a second later until arg1 0 restores the resend label.
            public void handleMessage(Message msg) {
                if (COUNT_DOWN_MSG == msg.what) {
                    if (1 <= msg.arg1) {
                        mSendVerBtn.setEnabled(false);
                        // 设置按钮显示发送时间
                        mSendVerBtn.setText(String.valueOf(msg.arg1 + "s后重试"));
                        Message message = new Message();
                        message.what = COUNT_DOWN_MSG;
                        message.arg1 = msg.arg1 - 1;
                        // The handler posts the next message to itself; nothing here cancels
                        // pending messages when the fragment goes away.
                        mCountDownHandler.sendMessageDelayed(message, 1000);
                    } else {
                        mSendVerBtn.setEnabled(true);
                        mSendVerBtn.setText(PelriTecResourceUtil.getString(mActivity,
                                "ly_forget_pwd_re_send"));
                    }
                }
            }
        };
        // Must follow the widget lookups and handler creation, because the listeners use them.
        initEvent();
    }

    /**
     * 绑定按钮事件初始化
     */
    private void initEvent() {
        //绑定手机号码标题
        mTitle.setText("更换绑定手机号");
        //设置手机号输入框提示
        mPhoneEditText.setHint("输入新的手机号");
        // The submit button is relabelled for binding; the phone field below is capped at 11
        // characters and the code field gets no length filter.
        mVerNextBtn.setText("绑定");
        //设置输入手机号码EditText最大长度
        mPhoneEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        mPhoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        //返回按钮监听
        mBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PelriTecChangeBindFragment.this.dismiss();
            }
        });

        mSendVerBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked before a code is requested.
                if (isPhoneEmpty()) {
                    PelriTecToast.showMessage(mActivity, alertPhone);
                    mPhoneEditText.requestFocus();
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mVerEditText.requestFocus();
                    mSendVerBtn.setEnabled(false);
                    // The button is disabled and blanked and the progress bar shown until the
                    // callback restores them; the request that follows sends the untrimmed phone
                    // text with 5 as the third argument.
                    mSendVerBtn.setText("");
                    //发送验证码
                    PelriTecCore.instance().sendAuthCode(mActivity, mPhoneEditText.getText().toString(), 5, new PelriTecDelegate.CommonResult() {
                        @Override
                        public void onComplete(final PelriTecResult ret, Bundle param) {
                            // The callback may run off the UI thread, so view changes are posted
                            // to it.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The button is reset on both outcomes; on success the
                                    // countdown starts at once and disables it again.
                                    mSendVerBtn.setText("获取验证码");
                                    mSendVerBtn.setEnabled(true);
                                    mProgressBar.setVisibility(View.GONE);
                                    if (ret.isOK()) {
                                        PelriTecToast.showMessage(mActivity,
                                                mActivity.getString(PelriTecResourceUtil.getString(mActivity,
                                                        "ly_forget_pwd_send_verification_code_suc")));
                                        Message msg = new Message();
                                        msg.what = COUNT_DOWN_MSG;
                                        msg.arg1 = COUNT_DOWN_TIME;
                                        // An immediate first message with arg1 set to
                                        // COUNT_DOWN_TIME starts the countdown.
                                        mCountDownHandler.sendMessage(msg);
                                    } else {
                                        PelriTecToast.showMessage(mActivity, ret.getMsg());
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });

        mVerNextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPhoneEmpty()) {
                    PelriTecToast.showMessage(mActivity, alertPhone);
                    mPhoneEditText.requestFocus();
                } else if (isVerCodeEmpty()) {
                    PelriTecToast.showMessage(mActivity,
                            getString(PelriTecResourceUtil.getString(mActivity,
                                    "ly_forget_pwd_invaild_ver_code")));
                    mVerEditText.requestFocus();
                } else {
                    // The old-phone code comes from the argument bundle, while the new phone
                    // number and code are trimmed here, unlike in the send request.
                    String oldPhoneCode=mBundle.getString("oldCode");
                    String phone = mPhoneEditText.getText().toString().trim();
                    String code = mVerEditText.getText().toString().trim();
                    final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(mActivity);
                    dialog.show();
                    // Unlike the other core calls in these screens, this one takes no activity; it
                    // receives only the two codes and the number.
                    PelriTecCore.instance().changeBindPhone(phone, code, oldPhoneCode, new PelriTecDelegate.CommonResult() {
                        @Override
                        public void onComplete(final PelriTecResult ret, Bundle param) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The progress dialog is dismissed first, whatever the
                                    // outcome.
                                    dialog.dismiss();
                                    if (ret.isOK()) {
                                        // 提示绑定手机成功
                                        PelriTecToast.showMessage(mActivity,
                                                mActivity.getString(PelriTecResourceUtil.getString(mActivity,
                                                        "ly_user_center_bind_phone_success")));
                                        // 登出
                                        PelriTecGameSDK.getInstance().logout(mActivity);
                                        // 弹出login fragment重新登录
                                        PelriTecHBLoginFragment.getInstance().show(mActivity.getFragmentManager(),
                                                "PelriTecHBLoginFragment");
                                        // Only the dialogs currently added are closed, since
                                        // dismissing one that is not showing would have nothing to
                                        // remove; this fragment is checked the same way before it
                                        // closes itself.
                                        if (PelriTecCheckBindFragment.getInstance().isAdded()) {
                                            PelriTecCheckBindFragment.getInstance().dismissAllowingStateLoss();
                                        }
                                        if (PelriTecUserCenterFragment.getInstance().isAdded()) {
                                            PelriTecUserCenterFragment.getInstance().dismissAllowingStateLoss();
                                        }
                                        // Bind fragment dismiss
                                        if (PelriTecChangeBindFragment.this.isAdded()) {
                                            PelriTecChangeBindFragment.this.dismissAllowingStateLoss();
                                        }
                                    } else {
                                        PelriTecToast.showMessage(mActivity, ret.getMsg());
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * 判断手机号是否为空
     */
    private boolean isPhoneEmpty() {
        // Returns true only when the phone text is null or empty; whitespace-only text counts as
        // filled in.
        String phone = mPhoneEditText.getText().toString();
        if (PelriTecUtils.isNullOrEmpty(phone)) {
            return true;
        }
        return false;
    }

    /**
     * 判断验证码是否为空
     */
    private boolean isVerCodeEmpty() {
        // Returns true only when the code text is null or empty.
        String verCode = mVerEditText.getText().toString();
        if (PelriTecUtils.isNullOrEmpty(verCode)) {
            return true;
        }
        return false;
    }


}
