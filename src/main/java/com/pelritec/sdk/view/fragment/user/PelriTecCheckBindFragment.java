/*
 * Verifies the phone already bound to the logged-in user before a rebind can start. The phone
 * field is filled from PelriTecConfig.user and locked. The send button calls
 * PelriTecCore.sendAuthCode, and on success starts a one-second countdown driven by messages that
 * the handler posts to itself. The next button sends the typed code to checkOldPhoneCode and, if
 * it passes, opens PelriTecChangeBindFragment with the code under "oldCode". mActivity is set when
 * the view is created and cleared when it is destroyed, and the async callbacks check it so they
 * stop once the view is gone.
 */
package com.pelritec.sdk.view.fragment.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseDialogFragment;
import com.pelritec.sdk.weight.PelriTecProgressDialog;
import com.pelritec.sdk.weight.PelriTecToast;

/**
 * Dialog that checks the user's current phone with a texted code before handing that code on to
 * PelriTecChangeBindFragment to bind a new phone.
 */
public class PelriTecCheckBindFragment extends PelriTecBaseDialogFragment {

    /**
     * Starting value of the countdown in seconds; the handler ticks once per second from here down
     * to zero.
     */
    private static final int COUNT_DOWN_TIME = 60;
    /**
     * The only message code the countdown handler reacts to; other codes fall through the switch
     * and are ignored.
     */
    private static final int COUNT_DOWN_MSG = 1;

    private TextView mTitle;
    private ImageView mBackBtn;
    private EditText mPhoneEditText;
    private EditText mVerEditText;
    private Button mSendVerBtn;
    private Button mVerNextBtn;
    private ProgressBar mProgressBar;
    /**
     * Created anew in initView for each view on the main looper, so ticks run on the UI thread;
     * its queue is emptied in onDestroyView.
     */
    @SuppressLint("HandlerLeak")
    private Handler mCountDownHandler;

    /**
     * Taken from getActivity in onCreateView and nulled in onDestroyView, so a null value tells
     * late callbacks the view is gone.
     */
    private Activity mActivity;

    public PelriTecCheckBindFragment() {

    }

    /**
     * Always returns the same instance; views and the countdown are released when the view is
     * destroyed, and onStart resets the text fields for each show.
     */
    public static PelriTecCheckBindFragment getInstance() {
        return PelriTecCheckBindFragmentHolder.INSTANCE;
    }

    /**
     * The holder class is initialised only on the first getInstance call, and the JVM's class
     * initialisation builds the single instance exactly once.
     */
    private static class PelriTecCheckBindFragmentHolder {
        private static final PelriTecCheckBindFragment INSTANCE = new PelriTecCheckBindFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mActivity = getActivity();
        // Reuses the forgot-password layout; initEvent replaces its title and button text for this
        // step.
        View view = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "cx_fragment_forget_pwd_layout"), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The singleton is shown again and again, so the bound phone and an empty code field are
        // restored on every start; PelriTecConfig.user must already be set.
        mPhoneEditText.setText(PelriTecConfig.user.getPhone());
        mVerEditText.setText("");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending countdown ticks, which would otherwise fire after the buttons below are
        // nulled and fail on mSendVerBtn.
        if (mCountDownHandler != null) {
            mCountDownHandler.removeCallbacksAndMessages(null);
        }
        mTitle = null;
        mBackBtn = null;
        mPhoneEditText = null;
        mVerEditText = null;
        mSendVerBtn = null;
        mVerNextBtn = null;
        mProgressBar = null;
        mActivity = null;
    }

    private void initView(View view) {
        // mActivity must be assigned before this call, because every id is resolved through it.
        mTitle = (TextView) view.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_forget_pwd_title"));
        mBackBtn = (ImageView) view.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_forget_pwd_back"));
        mPhoneEditText = (EditText) view.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_forget_pwd_phone"));
        mVerEditText = (EditText) view.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_ver_phone"));
        mSendVerBtn = (Button) view.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_obtain_ver_code_btn"));
        mProgressBar = (ProgressBar) view.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_obtain_ver_code_progress"));
        mVerNextBtn = (Button) view.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_ver_next_step"));

        mCountDownHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case COUNT_DOWN_MSG:
                        // Trace: arg1 = 60 shows "60s" and queues 59 after 1000 ms, and so on down
                        // to 1; the tick with 0 re-enables the button with the resend label, so
                        // the wait is about 60 seconds.
                        if (msg.arg1 > 0) {
                            mSendVerBtn.setEnabled(false);
                            mSendVerBtn.setText(String.valueOf(msg.arg1 + "s后重试"));

                            // A fresh Message is built for each tick because the one being handled
                            // is recycled by the looper after handleMessage returns.
                            Message message = new Message();
                            message.what = COUNT_DOWN_MSG;
                            message.arg1 = msg.arg1 - 1;
                            mCountDownHandler.sendMessageDelayed(message, 1000);
                        } else {
                            mSendVerBtn.setEnabled(true);
                            mSendVerBtn.setText(PelriTecResourceUtil.getString(mActivity, "ly_forget_pwd_re_send"));
                        }
                        break;
                }
            }
        };

        initEvent();
    }

    private void initEvent() {
        mTitle.setText("验证身份信息");
        // Not focusable, so the user cannot edit the number; the code is always sent to the phone
        // shown here.
        mPhoneEditText.setFocusable(false);
        mVerNextBtn.setText("下一步");
        //click event
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mSendVerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled and blanked while the spinner shows, so a second request
                // cannot start before this one answers.
                mProgressBar.setVisibility(View.VISIBLE);
                mVerEditText.requestFocus();
                mSendVerBtn.setEnabled(false);
                mSendVerBtn.setText("");
                PelriTecCore.instance().sendAuthCode(mActivity, "default", 4, new PelriTecDelegate.CommonResult() {
                    @Override
                    public void onComplete(final PelriTecResult ret, Bundle bundle) {
                        // Reads the field once into a local, because onDestroyView may null
                        // mActivity at any time; the check inside run repeats this for teardown
                        // while the runnable waits in the queue.
                        final Activity activity = mActivity;
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mActivity == null) {
                                    return;
                                }
                                // The button is re-enabled first for the failure case; on success
                                // the countdown's first tick disables it again at once.
                                mSendVerBtn.setText("获取验证码");
                                mSendVerBtn.setEnabled(true);
                                mProgressBar.setVisibility(View.GONE);
                                if (ret.isOK()) {
                                    PelriTecToast.showMessage(mActivity, mActivity.getString(PelriTecResourceUtil.getString(mActivity, "ly_forget_pwd_send_verification_code_suc")));
                                    Message message = new Message();
                                    message.what = COUNT_DOWN_MSG;
                                    message.arg1 = COUNT_DOWN_TIME;
                                    // Sent without delay so the "60s" label appears immediately
                                    // after the success toast.
                                    mCountDownHandler.sendMessage(message);
                                } else
                                    PelriTecToast.showMessage(mActivity, ret.getMsg());
                            }
                        });
                    }
                });
            }
        });

        mVerNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code field blocks the step.
                if (isVerCodeEmpty()) {
                    PelriTecToast.showMessage(mActivity, getString(PelriTecResourceUtil.getString(mActivity, "ly_forget_pwd_invaild_ver_code")));
                    mPhoneEditText.requestFocus();
                    return;
                }

                // Closed first in the result callback, before the mActivity check, so it never
                // outlives a torn-down view.
                final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(mActivity);
                dialog.show();

                PelriTecCore.instance().checkOldPhoneCode(mVerEditText.getText().toString(), new PelriTecDelegate.CommonResult() {
                    @Override
                    public void onComplete(PelriTecResult ret, Bundle bundle) {
                        dialog.dismiss();
                        if (mActivity == null) {
                            return;
                        }
                        if (ret.isOK()) {
                            Bundle bundles = new Bundle();
                            // The code is read from the field again at callback time and handed to
                            // the next dialog as "oldCode".
                            bundles.putString("oldCode", mVerEditText.getText().toString());
                            // A new instance each time, unlike the singleton used for this dialog.
                            PelriTecChangeBindFragment fragment = new PelriTecChangeBindFragment();
                            fragment.setArguments(bundles);
                            fragment.show(mActivity.getFragmentManager(), "PelriTecChangeBindFragment");
                        } else {
                            PelriTecToast.showMessage(mActivity, ret.getMsg());
                        }

                    }
                });
            }
        });
    }

    // true when the verification code field is empty
    private boolean isVerCodeEmpty() {
        return PelriTecUtils.isNullOrEmpty(mVerEditText.getText().toString());
    }
}
