/*
 * Shows a dialog where a guest enters a phone number, requests a verification code and then
 * submits that code to be checked. The send button starts an asynchronous request; its callback
 * returns to the UI thread, restores the button and, on success, starts a countdown. The countdown
 * is driven by handler messages that each post the next one a second later. The next button runs a
 * second asynchronous check. On success it stores the phone and code in static fields for the
 * password step, shows that dialog, and closes the user center, the guide dialogs and itself.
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
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseDialogFragment;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.weight.PelriTecProgressDialog;
import com.pelritec.sdk.weight.PelriTecToast;

/**
 * Dialog for binding a phone number to a guest account: send a code to the phone, verify it, then
 * open PelriTecGuestPwdFragment to set a user name and password.
 */
public class PelriTecGuestBindFragment extends PelriTecBaseDialogFragment {

    private TextView mTitle;
    private ImageView mBackBtn;
    private EditText mPhoneEditText;
    private EditText mVerEditText;
    private Button mSendVerBtn;
    private Button mVerNextBtn;
    private ProgressBar mProgressBar;
    private Activity mFragmentActivity;
    /**
     * Toast text shown by both the send and next buttons when isPhoneVaild fails.
     */
    private String alertPhone = "请填写要绑定的手机号";
    /**
     * Serves as the maximum length of the phone field's LengthFilter and as the exact length at
     * which afterTextChanged runs its validity check.
     */
    private static final int VAILD_PHONE_LENGTH = 11;
    private static final String VAILD_PHONE_REGEX = "^13[0-9]{1}[0-9]{8}$|17[012356789]{1}[0-9]{8}$|15[012356789]{1}[0-9]{8}$" +
                    "|18[012356789]{1}[0-9]{8}$|14[57]{1}[0-9]$";
    /**
     * Main-looper handler that drives the resend countdown. initView creates a new one on each
     * view creation, and onDetach removes its queued messages.
     */
    private Handler mCountDownHandler;
    private static final int COUNT_DOWN_MSG = 1;
    /**
     * Value placed in arg1 of the first countdown message; each later message carries one less,
     * posted one second apart.
     */
    private static final int COUNT_DOWN_TIME = 60; // seconds

    /**
     * Returns one shared instance. The nested holder class is initialized on the first call, so
     * the fragment is created then and reused for every later show.
     */
    public static PelriTecGuestBindFragment getInstance() {
        return PelriTecGuestBindFragmentHolder.instance;
    }

    private static class PelriTecGuestBindFragmentHolder {
        private static final PelriTecGuestBindFragment instance = new PelriTecGuestBindFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Cached before initView because every resource lookup and callback in this class reads
        // mFragmentActivity rather than the activity parameter.
        mFragmentActivity = getActivity();
        // The layout is looked up by name at runtime, and initEvent then replaces its title and
        // phone hint with the binding text.
        View view = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(),
                "cx_fragment_forget_pwd_layout"), container, false);
        initView(view, mFragmentActivity);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both fields are cleared on every start because the same instance is reused, so text
        // typed during an earlier show would otherwise reappear.
        mPhoneEditText.setText("");
        mVerEditText.setText("");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void initView(View view, Activity activity) {
        // Every view is resolved by resource name through the cached activity, so
        // mFragmentActivity must already be set when this runs.
        mTitle = (TextView) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_forget_pwd_title"));
        mBackBtn = (ImageView) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_forget_pwd_back"));
        mPhoneEditText = (EditText) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_forget_pwd_phone"));
        mVerEditText = (EditText) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_ver_phone"));
        mSendVerBtn = (Button) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_obtain_ver_code_btn"));
        mProgressBar = (ProgressBar) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_obtain_ver_code_progress"));
        mVerNextBtn = (Button) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_ver_next_step"));
        // A message with arg1 of 1 or more disables the button, shows the remaining seconds and
        // posts a new message with arg1 minus one after 1000 ms. A message with arg1 of 0
        // re-enables the button with the resend text. Starting from 60, the label counts from 60s
        // down to 1s over about a minute, and then the 0 message restores the button.
        mCountDownHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (COUNT_DOWN_MSG == msg.what) {
                    if (msg.arg1 >= 1) {
                        mSendVerBtn.setEnabled(false);
                        setSendCountDown(msg.arg1 + "s后重试");
                        // A new Message is built instead of reposting msg, because the looper
                        // recycles the delivered message once handleMessage returns.
                        Message msgTmp = new Message();
                        msgTmp.what = COUNT_DOWN_MSG;
                        msgTmp.arg1 = msg.arg1 - 1;
                        mCountDownHandler.sendMessageDelayed(msgTmp, 1000); // delay 1 second
                    } else {
                        mSendVerBtn.setEnabled(true);
                        mSendVerBtn.setText(PelriTecResourceUtil.getString(mFragmentActivity, "ly_forget_pwd_re_send"));
                    }
                }
            }
        };
        // initEvent dereferences all of the views found above, so it must run after they are
        // assigned.
        initEvent();
    }

    private void initEvent() {
        mTitle.setText(PelriTecResourceUtil.getString(mFragmentActivity, "ly_user_center_bind_phone"));
        mPhoneEditText.setHint(PelriTecResourceUtil.getString(mFragmentActivity, "ly_input_bind_phone"));
        // Phone input is capped at 11 characters and, on the next lines, the code at 8; the
        // filters truncate longer input.
        mPhoneEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        mPhoneEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(VAILD_PHONE_LENGTH) });
        mVerEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
        // Back first dismisses each guide dialog that is currently added, then dismisses this
        // dialog.
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PelriTecGuidebindFragment.getInstance().isAdded()) {
                    PelriTecGuidebindFragment.getInstance().dismiss();
                }
                if (PelriTecApproveGuidebindFragment.getInstance().isAdded()) {
                    PelriTecApproveGuidebindFragment.getInstance().dismiss();
                }

                PelriTecGuestBindFragment.this.dismiss();
            }
        });
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check runs only when the text is exactly 11 characters long; shorter or
                // partial input never triggers the toast.
                if (VAILD_PHONE_LENGTH == s.toString().length()) {
                    if (!isPhoneVaild()) {
                        PelriTecToast.showMessage(mFragmentActivity, getString(
                            PelriTecResourceUtil.getString(mFragmentActivity, "ly_sign_invaild_phone")));
                    }
                }
            }
        });
        mSendVerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty phone field, the request is not sent and focus moves back to the
                // phone field.
                if (!PelriTecGuestBindFragment.this.isPhoneVaild()) {
                    PelriTecToast.showMessage(mFragmentActivity, alertPhone);
                    mPhoneEditText.requestFocus();
                } else {
                    mVerEditText.requestFocus();
                    // While the request is in flight the button is disabled with a blank label and
                    // the progress bar is shown, so the button cannot be pressed again.
                    mSendVerBtn.setEnabled(false);
                    mSendVerBtn.setText("");
                    mProgressBar.setVisibility(View.VISIBLE);

                    PelriTecCore.instance().sendAuthCode(mFragmentActivity, mPhoneEditText.getText().toString(), 1,
                            new PelriTecDelegate.CommonResult() {
                                @Override
                                public void onComplete(final PelriTecResult ret, Bundle bundle) {
                                    // The view changes are posted with runOnUiThread so they run
                                    // on the UI thread whichever thread delivers the result.
                                    mFragmentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The button is re-enabled here on both outcomes. On
                                            // success, the first countdown message immediately
                                            // disables it again and replaces the label.
                                            mSendVerBtn.setText("获取验证码");
                                            mSendVerBtn.setEnabled(true);
                                            mProgressBar.setVisibility(View.GONE);
                                            if (ret.isOK()) {
                                                PelriTecToast.showMessage(mFragmentActivity, mFragmentActivity.getString(
                                                    PelriTecResourceUtil.getString(mFragmentActivity, "ly_forget_pwd_send_verification_code_suc")));
                                                Message msg = new Message();
                                                msg.what = COUNT_DOWN_MSG;
                                                msg.arg1 = COUNT_DOWN_TIME;
                                                // Sent without delay so the 60s label appears at
                                                // once; later ticks follow at one-second intervals.
                                                mCountDownHandler.sendMessage(msg);
                                            } else {
                                                // On failure the server message is shown and the
                                                // button stays enabled, so the user can retry right
                                                // away.
                                                PelriTecToast.showMessage(mFragmentActivity, ret.getMsg());
                                            }
                                        }
                                    });
                                }
                            });
                }
            }
        });
        mVerNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone is checked before code, and focus moves to the first field that is empty.
                if (!isPhoneVaild()) {
                    PelriTecToast.showMessage(mFragmentActivity, alertPhone);
                    mPhoneEditText.requestFocus();
                } else if (!isVerCodeVaild()) {
                    PelriTecToast.showMessage(mFragmentActivity, getString(
                        PelriTecResourceUtil.getString(mFragmentActivity, "ly_forget_pwd_invaild_ver_code")));
                    mVerEditText.requestFocus();
                } else {
                    // Modal progress dialog covering the verification request; it is dismissed in
                    // the callback on either outcome.
                    final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(mFragmentActivity);
                    dialog.show();
                    PelriTecCore.instance().verVerCode(mFragmentActivity, mPhoneEditText.getText().toString(),
                        mVerEditText.getText().toString(), 1, new PelriTecDelegate.CommonResult() {
                            @Override
                            public void onComplete(final PelriTecResult ret, Bundle bundle) {
                                mFragmentActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                        if (ret.isOK()) {
                                            // The verified phone and code are stored in statics
                                            // because PelriTecGuestPwdFragment reads them to finish
                                            // the bind.
                                            PelriTecMainActivity.mLastVerPhone = mPhoneEditText.getText().toString().trim();
                                            PelriTecMainActivity.mLastVerCode = mVerEditText.getText().toString();
                                            // The password dialog is shown before the other
                                            // dialogs close. dismissAllowingStateLoss is used
                                            // because the callback may run after the activity has
                                            // saved its state, where plain dismiss throws.
                                            PelriTecGuestPwdFragment.getInstance().show(mFragmentActivity.getFragmentManager(), "PelriTecGuestPwdFragment");
                                            //用户中心
                                            if (PelriTecUserCenterFragment.getInstance().isAdded()) {
                                                PelriTecUserCenterFragment.getInstance().dismissAllowingStateLoss();
                                            }
                                            //绑定引导游客
                                            if (PelriTecGuidebindFragment.getInstance().isAdded()) {
                                                PelriTecGuidebindFragment.getInstance().dismissAllowingStateLoss();
                                            }
                                            //绑定引导审核
                                            if (PelriTecApproveGuidebindFragment.getInstance().isAdded()) {
                                                PelriTecApproveGuidebindFragment.getInstance().dismissAllowingStateLoss();
                                            }
                                            PelriTecGuestBindFragment.this.dismissAllowingStateLoss();
                                        } else {
                                            // On failure every dialog stays open and the entered
                                            // phone and code are kept for another attempt.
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
        // Removes the queued countdown message so the self-posting chain stops once the fragment
        // leaves its activity.
        if (mCountDownHandler.hasMessages(COUNT_DOWN_MSG)) {
            mCountDownHandler.removeMessages(COUNT_DOWN_MSG);
        }
        super.onDetach();
    }

    /**
     * Sets only the label; enabling the button is handled by the countdown handler.
     */
    private void setSendCountDown(String str) {
        mSendVerBtn.setText(str);
    }

    private boolean isPhoneVaild() {
        // Valid here means only that isNullOrEmpty rejects the untrimmed phone text; the format is
        // not examined.
        return !PelriTecUtils.isNullOrEmpty(mPhoneEditText.getText().toString());
    }

    private boolean isVerCodeVaild() {
        // Same non-empty test for the code field; its 8-character cap comes from the filter set in
        // initEvent.
        return !PelriTecUtils.isNullOrEmpty(mVerEditText.getText().toString());
    }
}
