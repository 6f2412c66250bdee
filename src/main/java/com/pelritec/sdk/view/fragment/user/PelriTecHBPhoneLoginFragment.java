/*
 * Shows the phone-number login dialog as one shared instance: the user requests an SMS code, then
 * logs in with the phone and the code. onCreateView inflates the layout, and initView finds the
 * widgets, builds a main-thread Handler for the resend countdown and calls addListeners. A
 * successful code request starts the countdown. A successful login does one of two things: it
 * shows the accounts bound to the phone, newest first, in the account-list dialog, or, when the
 * response has a token, it marks a phone login and updates the user. Guest login, switching to the
 * password dialog and the agreement links are handled here too, and onDetach drops pending
 * countdown ticks.
 */
package com.pelritec.sdk.view.fragment.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecHBAccountModel;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseDialogFragment;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.weight.PelriTecProgressDialog;
import com.pelritec.sdk.weight.PelriTecToast;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PelriTecHBPhoneLoginFragment extends PelriTecBaseDialogFragment {

    private EditText phoneEdt;
    private EditText msgCodeEdt;
    private TextView loginTv, loginVisitorTv, getMsgCodeTv,loginAccountTv;

    /**
     * Message what value that marks a countdown tick for mHandler.
     */
    private final int COUNT_DOWN_MSG = 1;
    /**
     * Seconds the code button stays disabled after a code is sent; the first tick shows this
     * value.
     */
    private final int COUNT_DOWN_TIME = 60;
    private Handler mHandler;
    private Activity mFragmentActivity;
    /**
     * Orders the accounts by createTime, latest first: whenever an earlier entry is older than a
     * later one the two are swapped in place, and the same list is returned. For times 10:00,
     * 12:00, 11:00, pass i=0 swaps with 12:00 to give 12:00, 10:00, 11:00 and keeps 12:00 before
     * 11:00. Pass i=1 swaps 10:00 and 11:00, giving 12:00, 11:00, 10:00. Both strings are parsed
     * again for every pair.
     */
    private List<PelriTecHBAccountModel> time_sorting_List(List<PelriTecHBAccountModel> list) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //格式须与createTime字符串一致，否则解析失败
        for (int i = 0; i < list.size() - 1; i++){
            for (int j = i + 1; j < list.size(); j++){
                // Each parse gets a new ParsePosition at index 0, because parse advances the
                // position it is given.
                ParsePosition pos1 = new ParsePosition(0);
                ParsePosition pos2 = new ParsePosition(0);
                String dateString1 = list.get(i).getCreateTime();
                String dateString2 = list.get(j).getCreateTime();
                Date dt1 = sdf.parse(dateString1, pos1);//year-month-day(aString)转为时间Date
                Date dt2 = sdf.parse(dateString2, pos2);
                //比较两个时间Date
                if (dt1.before(dt2)){//如果dt1时间小于dt2，即dt1在dt2之前
                    PelriTecHBAccountModel model = list.get(i);
                    list.set(i,list.get(j));
                    list.set(j,model);
                }
            }
        }
        return list;
    }

    /**
     * Returns the shared instance, so its views, handler and activity reference persist between
     * showings.
     */
    public static PelriTecHBPhoneLoginFragment getInstance() {
        return PelritecPhoneLoginFragmentHolder.INSTANCE;
    }

    private static class PelritecPhoneLoginFragmentHolder {
        private static final PelriTecHBPhoneLoginFragment INSTANCE = new PelriTecHBPhoneLoginFragment();
    }

    public PelriTecHBPhoneLoginFragment() {
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mFragmentActivity = getActivity();
        View root = inflater.inflate(PelriTecResourceUtil.getLayout(mFragmentActivity, "cx_hb_fragment_fastlogin_phone_layout"), container, false);
        initView(root, mFragmentActivity);
        // Consumes the back key, so this dialog can only be left through its own buttons or a
        // login result.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears the code field on every showing; the null check skips this when no view has been
        // created yet.
        if(null != msgCodeEdt){
            msgCodeEdt.setText("");
        }
    }

    private CheckBox mAgreementCheckBox;
    private TextView mAgreementText,mPolicyText;

    private void initView(View root, Activity mActivity) {
        phoneEdt = (EditText) root.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_phonelogin_edit"));
        msgCodeEdt = (EditText) root.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_phone_msgcode_edit"));
        loginTv = (TextView) root.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_phone_login_tv"));
        getMsgCodeTv = (TextView) root.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_phone_getmsg_tv"));
        loginVisitorTv = root.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_phone_visitoer_login_tv"));
        loginAccountTv = root.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_phone_account_login_tv"));

        mAgreementCheckBox = root.findViewById(PelriTecResourceUtil.getId(mActivity,"phoneLoginFgAgreementCheck"));
        mAgreementText = root.findViewById(PelriTecResourceUtil.getId(mActivity, "phoneLoginFgAgreementBtn"));
        mPolicyText = root.findViewById(PelriTecResourceUtil.getId(mActivity, "phoneLoginFgPolicyBtn"));

        // Tied to the main looper so ticks update the button on the UI thread. A tick with arg1 of
        // 1 or more disables the button, shows arg1 followed by "s后重试" and posts the next tick
        // with arg1 minus one after 1000 ms. The tick with arg1 0 re-enables the button and
        // restores the ly_forget_pwd_re_send label. Starting from 60, the labels run from 60s down
        // to 1s, and the button is usable again about 60 seconds after the first tick.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case COUNT_DOWN_MSG:
                        if (1 <= msg.arg1) {
                            getMsgCodeTv.setEnabled(false);
                            getMsgCodeTv.setText(String.valueOf(msg.arg1 + "s后重试"));
                            Message message = Message.obtain();
                            message.what = COUNT_DOWN_MSG;
                            message.arg1 = msg.arg1 - 1;
                            mHandler.sendMessageDelayed(message, 1000);
                        } else {
                            getMsgCodeTv.setEnabled(true);
                            getMsgCodeTv.setText(PelriTecResourceUtil.getString(mFragmentActivity, "ly_forget_pwd_re_send"));
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        addListeners();
    }

    @Override
    public void onDetach() {
        // Removes queued ticks so the countdown stops touching this fragment's views once it
        // leaves the activity; a later showing has no countdown until a new code is sent.
        if (mHandler.hasMessages(COUNT_DOWN_MSG)) {
            mHandler.removeMessages(COUNT_DOWN_MSG);
        }
        super.onDetach();
    }

    private void addListeners() {
        loginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: agreement, phone, then code. The first one that fails shows
                // a toast and stops the login.
                if (!mAgreementCheckBox.isChecked()) {
                    PelriTecToast.showMessage(mFragmentActivity, "请先勾选下方协议再登录");
                    return;
                }
                if (isPhoneEmpty()) {
                    PelriTecToast.showMessage(mFragmentActivity, "请先填写缺失信息");
                    phoneEdt.requestFocus();
                    return;
                }
                if (isVerCodeEmpty()) {
                    PelriTecToast.showMessage(mFragmentActivity, "请先填写缺失信息");
                    msgCodeEdt.requestFocus();
                    return;
                }
                // Phone and code are sent trimmed; no progress dialog is shown during this
                // request.
                PelriTecCore.instance().phoneLogin(phoneEdt.getText().toString().trim(), msgCodeEdt.getText().toString().trim(), new PelriTecDataJsonListener() {
                    @Override
                    public void onCallBack(PelriTecResult result, PelriTecDataJson resultData) {
                        if (result.isOK()) {
                            // An empty token means the user must choose one of several accounts.
                            // Each userlist entry becomes a model built from uid, uname and
                            // lastTime (used as its creation time). The list is sorted newest
                            // first and passed, with the response timestamp and the phone number,
                            // to the account-list dialog, which replaces this one.
                            if(TextUtils.isEmpty(resultData.getString("token"))){
                                JSONArray jsonArray = resultData.getJsonArray("userlist");
                                    List<PelriTecHBAccountModel> list = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++){
                                    try {
                                        PelriTecHBAccountModel model = new PelriTecHBAccountModel();
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        model.setUserId(object.getString("uid"));
                                        model.setUserName(object.getString("uname"));
                                        model.setCreateTime(object.getString("lastTime"));
                                        list.add(model);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                list = time_sorting_List(list);
                                String timestamp = resultData.getString("timestamp");
                                PelriTecHBAccountListFragment instance = PelriTecHBAccountListFragment.getInstance();
                                instance.setData(list, timestamp,phoneEdt.getText().toString().trim());
                                instance.show(getFragmentManager(), null);
                                dismissAllowingStateLoss();
                            }else {
                                // With a token, the login is complete: the phone-login flag is set
                                // in memory and saved under "isPhoneLogin". updateUser gets an
                                // empty Bundle because this callback has none.
                                PelriTecConfig.isPhoneLogin = true;
                                PelriTecSharedPUtils.putBoolean(PelriTecConfig.s_Activity, "isPhoneLogin", true);
                                PelriTecMainActivity.updateUser(mFragmentActivity, result, new Bundle());
                                dismissAllowingStateLoss();
                            }
                        } else {
                            PelriTecToast.showMessage(mFragmentActivity, result.getMsg());
                        }
                    }
                });
            }
        });
        getMsgCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requesting a code needs only the phone number; the agreement box is not checked
                // here.
                if (isPhoneEmpty()) {
                    PelriTecToast.showMessage(mFragmentActivity, "请输入手机号");
                    phoneEdt.requestFocus();
                    return;
                }
                String phoneStr = phoneEdt.getText().toString().trim();
                PelriTecCore.instance().sendPhoneLoginCode(phoneStr, new PelriTecDelegate.CommonResult() {
                    @Override
                    public void onComplete(PelriTecResult result, Bundle bundle) {
                        if (result.isOK()) {
                            PelriTecToast.showMessage(mFragmentActivity, mFragmentActivity.getString(PelriTecResourceUtil.getString(mFragmentActivity, "ly_forget_pwd_send_verification_code_suc")));
                            // The countdown starts only after the request succeeds, so a failed
                            // send leaves the button enabled.
                            Message msg = new Message();
                            msg.what = COUNT_DOWN_MSG;
                            msg.arg1 = COUNT_DOWN_TIME;
                            mHandler.sendMessage(msg);
                        } else {
                            PelriTecToast.showMessage(mFragmentActivity, result.getMsg());
                        }
                    }
                });
            }
        });

        loginVisitorTv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (!mAgreementCheckBox.isChecked()) {
                    PelriTecToast.showMessage(mFragmentActivity, "请先勾选下方协议再登录");
                    return;
                }
                trialAccount(null);
            }
        });

        loginAccountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the shared password dialog is already added, it is dismissed first; then it
                // is shown again and this dialog closes.
                if (PelriTecHBLoginFragment.getInstance().isAdded()) {
                    PelriTecHBLoginFragment.getInstance().dismiss();
                }
                PelriTecHBLoginFragment.getInstance().show(mFragmentActivity.getFragmentManager(), "PelriTecHBLoginFragment");
                dismiss();
            }
        });

        mAgreementText.setOnClickListener(view -> {
            PelriTecUtils.openProtocolAgreeActivity(mFragmentActivity);
        });

        mPolicyText.setOnClickListener(view -> {
            PelriTecUtils.openPrivacyAgreeActivity(mFragmentActivity);
        });
    }

    private boolean isPhoneEmpty() {
        return PelriTecUtils.isNullOrEmpty(phoneEdt.getText().toString().trim());
    }

    private boolean isVerCodeEmpty() {
        return PelriTecUtils.isNullOrEmpty(msgCodeEdt.getText().toString().trim());
    }

    /**
     * Guest login with null content. On success the user is updated and this dialog closes, and
     * the phone-login flag is not set.
     */
    private void trialAccount(String content) {
        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(mFragmentActivity);
        dialog.setCancelable(false);
        dialog.show();
        PelriTecCore.instance().trialAccount(mFragmentActivity, content, new PelriTecDelegate.CommonResult() {
            @Override
            public void onComplete(PelriTecResult result, Bundle bundle) {
                dialog.dismiss();
                if (result.isOK()) {
                    PelriTecMainActivity.updateUser(mFragmentActivity, result, bundle);
                    dismissAllowingStateLoss();
                } else {
                    PelriTecToast.showMessage(mFragmentActivity, result.getMsg());
                }
            }
        });
    }

    /**
     * Callback type for phoneLogin; it receives the parsed response data along with the result.
     */
    public interface PelriTecDataJsonListener{
        public void onCallBack(PelriTecResult result, PelriTecDataJson resultData);
    }
}
