/*
 * Drives a dialog for resetting the password with an SMS verification code. onCreateView inflates
 * the layout by resource name. initView binds the widgets, builds a main-looper countdown handler
 * and calls initEvent, which reads the cached user name and wires the buttons. Each time the
 * dialog starts, onStart fills the user name field and clears the code and password fields. The
 * send button asks PelriTecCore for a code and, on success, starts a per-second countdown that
 * keeps the button disabled. The finish button checks the input, submits the code and new
 * password, and on success logs out and hands over to the login dialog, while onDetach drops any
 * pending countdown tick.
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
import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseDialogFragment;
import com.pelritec.sdk.weight.PelriTecProgressDialog;
import com.pelritec.sdk.weight.PelriTecToast;

public class PelriTecResetPwdFragment extends PelriTecBaseDialogFragment {

    private Activity mFragmentActivity;

    private EditText mUserNameEditText;//编写用户名
    private EditText mNewPwdEditText; //新密码
    private EditText mVerEditText; //验证码

    private Button mSendVerBtn;//发送验证码
    private ProgressBar mProgressBar;//发送验证码后，转圈
    private Button mFinishBtn;//完成
    private ImageView mBackBtn;//返回按钮

    /**
     * Created anew in each initView call and bound to the main looper, so countdown ticks can
     * update the button directly.
     */
    private Handler mCountDownHandler; /*60s计时的handler*/
    private final static int COUNT_DOWN_MSG = 1; /*倒计时消息*/

    private String alertPhone = "请填写用户名"; //用户名为空时的提示
    private String userName; //用户名
    private final static int COUNT_DOWN_TIME = 60; /*短信验证码等待时间*/
    private final static  int VAILD_PHONE_LENGTH = 11; /*手机号码的有效位*/

    /**
     * Returns one shared instance that the holder class creates lazily on the first call, so every
     * show reuses the same fragment object and its fields carry over between shows.
     */
    public static PelriTecResetPwdFragment getInstance(){
        return PelriTecResetPwdFragmentHolder.instance;
    }

    private static class PelriTecResetPwdFragmentHolder{
        private static final PelriTecResetPwdFragment instance = new PelriTecResetPwdFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container,savedInstanceState);
        mFragmentActivity = getActivity();
        View contentView = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "cx_fragment_reset_pwd_layout"), container, false);
        initView(contentView,mFragmentActivity);
        return contentView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // userName was loaded in initEvent during onCreateView, which runs before onStart.
        if (!PelriTecUtils.isNullOrEmpty(userName)) {/*有缓存的用户名时自动填入*/
            mUserNameEditText.setText(userName);
            mVerEditText.requestFocus();
        } else {
            mUserNameEditText.setText("未获取到账号信息，请稍后再试");
            mVerEditText.requestFocus();
        }

        // Because the instance is reused, any code or password typed during a previous showing is
        // cleared here.
        mVerEditText.setText("");
        mNewPwdEditText.setText("");

    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void initView(View view, Activity activity){
        mBackBtn = (ImageView) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity,"cx_reset_pwd_back"));
        mUserNameEditText = (EditText)view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity,"cx_resetpwd_old"));
        mNewPwdEditText = (EditText)view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity,"cx_resetpwd_new"));
        mVerEditText = (EditText)view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity,"cx_resetpwd_ver"));
        mSendVerBtn = (Button)view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity,"cx_resetpwd_ver_code_btn"));
        mProgressBar = (ProgressBar)view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity,"cx_resetpwd_ver_code_progress"));
        mFinishBtn = (Button) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity,"cx_resetpwd_finish"));

        // Each COUNT_DOWN_MSG carries the seconds left in arg1. While it is 1 or more, the button
        // is disabled, shows text such as "60s后重试", and a new message with arg1 one lower is
        // posted a second later. Starting from 60, this shows 60 down to 1, and about 60 seconds
        // after the start the tick with arg1 0 re-enables the button with the re-send text.
        mCountDownHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (COUNT_DOWN_MSG == msg.what) {
                    if (msg.arg1 >= 1) {
                        mSendVerBtn.setEnabled(false);
                        setSendCountDown(msg.arg1 + "s" + "后重试");
                        // A fresh Message is built because the looper recycles the one being
                        // handled once handleMessage returns.
                        Message message = new Message();
                        message.what = COUNT_DOWN_MSG;
                        message.arg1 = msg.arg1 - 1;
                        mCountDownHandler.sendMessageDelayed(message, 1000);
                    } else {
                        mSendVerBtn.setEnabled(true);
                        mSendVerBtn.setText(PelriTecResourceUtil.getString(mFragmentActivity,"ly_forget_pwd_re_send"));
                    }
                }
            }
        };
        initEvent();
    }

    private void initEvent(){
        // A missing key gives an empty string and trim drops surrounding spaces, so a blank cache
        // counts as no user name in onStart.
        userName = PelriTecSharedPUtils.getString(mFragmentActivity,"uname","").trim();/*读取本地缓存的用户名*/
        // Caps the verification code field at 10 characters.
        mVerEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mSendVerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness of the user name field is checked here; no length or format rule
                // is applied.
                if (!isPhoneVaild()) { /*用户名为空*/
                    PelriTecToast.showMessage(mFragmentActivity, alertPhone);
                    mUserNameEditText.requestFocus();
                    return;
                }

                // The spinner stands in for the emptied, disabled button text until the request
                // completes.
                mProgressBar.setVisibility(View.VISIBLE);
                mVerEditText.requestFocus();
                mSendVerBtn.setEnabled(false);
                mSendVerBtn.setText("");
                PelriTecCore.instance().sendChangePwdCode(mFragmentActivity, mUserNameEditText.getText().toString(), 2,new PelriTecDelegate.CommonResult() {
                    @Override
                    public void onComplete(final PelriTecResult ret, Bundle bundle) {

                        // The result is handled through runOnUiThread so that all widget updates
                        // run on the UI thread.
                        mFragmentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The button is restored first in both outcomes; on success, the
                                // countdown's first tick, handled right after, disables it again.
                                mSendVerBtn.setText("获取验证码");
                                mSendVerBtn.setEnabled(true);
                                mProgressBar.setVisibility(View.GONE);
                                if (ret.isOK()) {/*发送验证码成功*/
                                    PelriTecToast.showMessage(mFragmentActivity,mFragmentActivity.getString(PelriTecResourceUtil.getString(mFragmentActivity,"ly_forget_pwd_send_verification_code_suc")));
                                    /*开始倒计时*/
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

        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in the order user name, code, new password; the first failure
                // shows a toast, moves focus to that field and stops the submit.
                if (PelriTecUtils.isNullOrEmpty(mUserNameEditText.getText().toString())) {
                    PelriTecToast.showMessage(mFragmentActivity, "请输入注册的用户名");
                    mUserNameEditText.requestFocus();
                    return;
                }

                if (PelriTecUtils.isNullOrEmpty(mVerEditText.getText().toString())) {
                    PelriTecToast.showMessage(mFragmentActivity, "请输入验证码");
                    mVerEditText.requestFocus();
                    return;
                }

                if (!isNewPwdVaild()) {
                    PelriTecToast.showMessage(mFragmentActivity, "请输入6-20位新密码");
                    mNewPwdEditText.requestFocus();
                    return;
                }

                final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(mFragmentActivity);
                dialog.show();
                // Passes the trimmed code and the new password as typed; isNewPwdVaild checked the
                // length on the trimmed text.
                PelriTecCore.instance().reNewSetPwd(mFragmentActivity, mVerEditText.getText().toString().trim(),mNewPwdEditText.getText().toString(),new PelriTecDelegate.CommonResult() {
                    @Override
                    public void onComplete(final PelriTecResult ret, Bundle bundle) {

                        mFragmentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The progress dialog is closed before either outcome is reported.
                                dialog.dismiss();
                                if (ret.isOK()) {
                                    PelriTecToast.showMessage(mFragmentActivity, mFragmentActivity.getString(PelriTecResourceUtil.getString(mFragmentActivity,"ly_reset_pwd_success")));

                                    // On success the session is ended, the login dialog is shown,
                                    // the user center is closed if attached, and this dialog
                                    // closes last. dismissAllowingStateLoss lets the dismissals go
                                    // through even if the activity state was already saved.
                                    PelriTecGameSDK.getInstance().logout(mFragmentActivity);
                                    PelriTecHBLoginFragment.getInstance().show(mFragmentActivity.getFragmentManager(), "PelriTecHBLoginFragment");/*PelriTecHBLoginFragment:登录弹出框*/
                                    if (PelriTecUserCenterFragment.getInstance().isAdded()) {
                                        PelriTecUserCenterFragment.getInstance().dismissAllowingStateLoss();
                                    }
                                    dismissAllowingStateLoss();
                                }else {
                                    PelriTecToast.showMessage(mFragmentActivity, ret.getMsg());
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onDetach() {
        // Removes pending ticks so the handler stops updating this dialog's button after it
        // detaches.
        if (mCountDownHandler.hasMessages(COUNT_DOWN_MSG)) {
            mCountDownHandler.removeMessages(COUNT_DOWN_MSG);
        }
        super.onDetach();
    }



    /**
     * 设置发送验证码倒数
     * @param string 需要显示的文案
     */
    private void setSendCountDown(String string) {
        mSendVerBtn.setText(string);
    }

    /**
     *  用户名是否非空
     * @return true：非空
     *
     */
    private boolean isPhoneVaild() {

        return !PelriTecUtils.isNullOrEmpty(mUserNameEditText.getText().toString());
    }

    /**
     *  新密码是否合法
     * @return true：合法
     *
     */
    private boolean isNewPwdVaild() {
        // The bounds are inclusive and come from PelriTecConfig; with limits of 6 and 20, "12345"
        // fails and "123456" passes, and surrounding spaces are not counted.
        String newPwd = mNewPwdEditText.getText().toString().trim();
        return newPwd.length() >= PelriTecConfig.user.getUserLimit().getPwdLenMin()
                && newPwd.length() <= PelriTecConfig.user.getUserLimit().getPwdLenMax();
    }

}
