/*
 * Login dialog of the SDK. It picks its layout by whether a user name is saved under "uname" in
 * shared preferences. It offers name and password login, guest login, sign-up, password recovery,
 * a customer-service chat and an account list. Guest login first reads a list of saved cids from a
 * text file in Documents storage; if any are found the user picks one, otherwise a new trial
 * account is requested. Both login paths finish with PelriTecMainActivity.updateUser and
 * dismissAllowingStateLoss. The back key is swallowed, so the dialog only closes through a login
 * or a dialog opened from it.
 */
package com.pelritec.sdk.view.fragment.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelritec.game.view.AccountListFramentDialog;
import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecGetStorageUtils;
import com.pelritec.sdk.utils.PelriTecKeFuMessages;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.utils.PelriTecThreadUtils;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseDialogFragment;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.weight.PelriTecProgressDialog;
import com.pelritec.sdk.weight.PelriTecToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PelriTecFastJoinFragment extends PelriTecBaseDialogFragment {

    private EditText mPhoneEditText;
    private EditText mPwdEditText;
    private Button mLoginBtn;
    private Button mSignInBtn;
    private Button mGuestLogin;
    private TextView mFastJoin;
    private TextView mForgetPwdBtn;
    private TextView mClickServices;
    private TextView mClickAccountsList;
    private TextView mAccountMessages;

    private AlertDialog.Builder mBuilder;
    private AlertDialog mAlertDialog;
    private Activity mFragmentActivity;
    /**
     * Loaded once per view in initEvent; null when the cid file does not exist, and possibly
     * partial when reading fails.
     */
    private List<String> cids;

    public static boolean isVisibility = false;
    /**
     * Static flag read only while the view is built; when true the account-list link is made
     * visible, so it must be set before the dialog is shown.
     */
    public static boolean isQ = false;

    /**
     * Saved login name from shared preferences. It selects the layout, is prefilled in onStart,
     * and when empty hides the fast-join link.
     */
    private String userName;

    private static class PelriTecFastJoinFragmentHolder {
        private static final PelriTecFastJoinFragment instance = new PelriTecFastJoinFragment();
    }

    public static PelriTecFastJoinFragment getInstance() {
        return PelriTecFastJoinFragmentHolder.instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        super.onCreateView(inflater, container, savedInstanceState);
        mFragmentActivity = getActivity();
        if (mFragmentActivity == null) {
            mFragmentActivity = getActivity();
        }
        // The "" default keeps trim from seeing a missing key; the value is trimmed before the
        // empty check.
        userName = PelriTecSharedPUtils.getString(mFragmentActivity, "uname", "").trim();
        if (!PelriTecUtils.isNullOrEmpty(userName)) {
            // A saved name selects the "gone" layout variant; a first-time user gets the full one.
            v = inflater.inflate(PelriTecResourceUtil.getLayout(mFragmentActivity, "cx_fragment_fast_join_gone"),
                    container, false);
        } else {
            v = inflater.inflate(PelriTecResourceUtil.getLayout(mFragmentActivity, "cx_fragment_fast_join"),
                    container, false);
        }
        initView(v, mFragmentActivity);
        // Returns true only for the back key, which consumes it so back never closes the dialog;
        // all other keys pass through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!PelriTecUtils.isNullOrEmpty(userName)) {
            // For a returning user the name is prefilled and focus moves to the password. The
            // password is cleared on every start because the same instance is reused.
            mPhoneEditText.setText(userName);
            mPwdEditText.requestFocus();
        }
        mPwdEditText.setText("");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void initView(View view, Activity activity) {
        mClickServices = (TextView) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_images_service"));
        mClickAccountsList = (TextView) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_images_accountList"));

        mPhoneEditText = (EditText) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_login_phone"));
        mPwdEditText = (EditText) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_login_pwd"));
        mFastJoin = (TextView) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_text_fast_join"));
        mForgetPwdBtn = (TextView) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_account_login_forgetpwd"));
        mSignInBtn = (Button) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_account_login_sign"));
        mLoginBtn = (Button) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_account_login_login"));
        mGuestLogin = (Button) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_account_button_guest"));
        mAccountMessages = (TextView) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "ly_text_account_messages"));

        initEvent();
    }

    private void initEvent() {

        // Only ever shows the link; when isQ is false the layout's own visibility is kept.
        if (isQ) {
            mClickAccountsList.setVisibility(View.VISIBLE);
        }

        // Closes the account-list dialog if it is still attached. It is scheduled 200 ms later on
        // the executor from PelriTecThreadUtils rather than run during view setup.
        Runnable accountListRunnable = new Runnable() {
            @Override
            public void run() {
                if (AccountListFramentDialog.getInstance().isAdded()) {
                    AccountListFramentDialog.getInstance().dismiss();
                }
            }
        };
        PelriTecThreadUtils.INSTANCE.scheduledExecutorService().schedule(accountListRunnable, 200, TimeUnit.MILLISECONDS);

        if (PelriTecUtils.isNullOrEmpty(userName)) {
            // INVISIBLE keeps the link's space in the layout while hiding it.
            mFastJoin.setVisibility(View.INVISIBLE);
        }
        cids = getCid();
        // Fills the messages text view through PelriTecKeFuMessages, using the key "wechatMsg".
        new PelriTecKeFuMessages(mFragmentActivity, "wechatMsg").setKeFuMessages(mAccountMessages);
        mClickServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PelriTecGameSDK.getInstance().openZcChat(getActivity());
            }
        });
        mClickAccountsList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountListFramentDialog.getInstance().show(mFragmentActivity.getFragmentManager(), null);
            }
        });

        //click event
        mFastJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFastJoin();
            }
        });

        mGuestLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guest button and the fast-join link run the same startFastJoin flow.
                startFastJoin();
            }
        });

        mForgetPwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the typed account to the next dialog through the static mLastLoginAccount;
                // an empty field leaves the earlier value in place.
                if (!PelriTecUtils.isNullOrEmpty(mPhoneEditText.getText().toString()))
                    PelriTecMainActivity.mLastLoginAccount = mPhoneEditText.getText().toString();

                PelriTecForgetPwdFragment.getInstance().show(mFragmentActivity.getFragmentManager(), "PelriTecForgetPwdFragment");
            }
        });

        mSignInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PelriTecUtils.isNullOrEmpty(mPhoneEditText.getText().toString()))
                    PelriTecMainActivity.mLastLoginAccount = mPhoneEditText.getText().toString();

                PelriTecSignInFragment.getInstance().show(mFragmentActivity.getFragmentManager(), "PelriTecSignInFragment");
            }
        });

        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPhoneVaild()) {
                    PelriTecToast.showMessage(mFragmentActivity, "请输入16—20位用户名");
                    mPhoneEditText.requestFocus();
                    return;
                }
                if (!isPwdVaild()) {
                    PelriTecToast.showMessage(mFragmentActivity, "请输入16—20位密码");
                    mPwdEditText.requestFocus();
                    return;
                }
                final PelriTecProgressDialog dialog = new PelriTecProgressDialog(mFragmentActivity);
                // Not cancelable, so the spinner stays until the login callback dismisses it.
                dialog.setCancelable(false);
                dialog.show();

                final String phone = mPhoneEditText.getText().toString().trim();
                String pwd = mPwdEditText.getText().toString().trim();
                PelriTecCore.instance().login(phone, pwd, new PelriTecDelegate.CommonResult() {
                    @Override
                    public void onComplete(PelriTecResult ret, Bundle bundle) {
                        dialog.dismiss();
                        if (ret.isOK()) {
                            // The trimmed name is saved, so the next creation picks the "gone"
                            // layout and prefills it.
                            PelriTecSharedPUtils.putString(mFragmentActivity, "uname", phone);
                            PelriTecMainActivity.updateUser(mFragmentActivity, ret, bundle);
                            // Dismissal allows state loss because the callback may arrive after
                            // the activity has saved its state.
                            PelriTecFastJoinFragment.this.dismissAllowingStateLoss();
                        } else {
                            PelriTecToast.showMessage(mFragmentActivity, ret.getMsg());
                        }
                    }
                });
            }
        });
    }

    private void startFastJoin() {
        // Trace: a file with two cid lines gives a two-item picker; no file gives null and a new
        // trial account with cid null.
        if (cids != null && cids.size() > 0) {
            showBindAccount(cids);
            return;
        }
        trialAccount(null);
    }

    private boolean isPhoneVaild() {
        String phone = mPhoneEditText.getText().toString().trim();
        // Length is measured after trimming against the configured user limits; for example with
        // limits 6 and 20, "  abc  " has length 3 and fails.
        return !PelriTecUtils.isNullOrEmpty(phone) && phone.length() >= PelriTecConfig.user.getUserLimit().getUnameLenMin()
                && phone.length() <= PelriTecConfig.user.getUserLimit().getUnameLenMax();
    }

    private boolean isPwdVaild() {
        String pwd = mPwdEditText.getText().toString().trim();
        return !PelriTecUtils.isNullOrEmpty(pwd) && pwd.length() >= PelriTecConfig.user.getUserLimit().getPwdLenMin()
                && pwd.length() <= PelriTecConfig.user.getUserLimit().getPwdLenMax();
    }

    private List<String> getCid() {
        LinkedHashMap<String, String> fileInfo = new LinkedHashMap<String, String>(1);
        fileInfo.put("channel", "pelritec");
        // The directory comes from PelriTecGetStorageUtils for the Documents folder with channel
        // "pelritec", using PelriTecConfig.s_Activity rather than this fragment's activity.
        String filePath = new PelriTecGetStorageUtils().getFileStoragePath(PelriTecConfig.s_Activity, Environment.DIRECTORY_DOCUMENTS, fileInfo);
        File file = new File(filePath, PelriTecUtils.md5("cid")+ ".txt");
        List<String> list = null;
        // A missing file gives null, not an empty list; startFastJoin handles both the same way.
        if (file.exists()) {
            list = new ArrayList<String>();
            FileReader reader;
            try {
                reader = new FileReader(file);
                BufferedReader br = new BufferedReader(reader);
                String fileInfos;
                // TextUtils.isEmpty is true for both null and "", so reading stops at end of file
                // or at the first blank line, and later lines are ignored.
                while (true) {
                    fileInfos = br.readLine();
                    if (!TextUtils.isEmpty(fileInfos)) {
                        list.add(fileInfos);
                    } else {
                        break;
                    }
                }
                br.close();
                reader.close();
                return list;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
    private void showBindAccount(final List<String> cids) {
        if(cids == null || cids.size() == 0)
            return;

        final int size = cids.size();
        CharSequence [] cidArray = new CharSequence[size];
        // Labels are numbered from 1 while the array is indexed from 0; with three cids the
        // entries are 账号1 to 账号3 at indices 0 to 2.
        for (int i = 1; i <= size; i++) {
            cidArray[i-1] = "账号" + i;
        }

        new AlertDialog.Builder(mFragmentActivity).setTitle("请选择账号").setItems(cidArray,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int which) {
                        dialog.dismiss();
                        // The picked position maps straight back to the cid, because labels were
                        // built in list order.
                        trialAccount(cids.get(which));
                    }
                }).create().show();


    }

    /**
     * Requests a guest account for the given cid (null for a new one). On success, the cid is
     * recorded on PelriTecMainActivity before the user is updated, and the dialog is closed.
     */
    private void trialAccount(final String cid) {
        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(mFragmentActivity);
        dialog.setCancelable(false);
        dialog.show();

        // Passes the chosen cid, or null to ask for a new guest account.
        PelriTecCore.instance().trialAccount(mFragmentActivity, cid, new PelriTecDelegate.CommonResult() {
            @Override
            public void onComplete(PelriTecResult ret, Bundle bundle) {
                dialog.dismiss();
                if (ret.isOK()) {
                    PelriTecMainActivity.cid = cid;
                    PelriTecMainActivity.updateUser(mFragmentActivity, ret, bundle);
                    PelriTecFastJoinFragment.this.dismissAllowingStateLoss();
                } else {
                    PelriTecToast.showMessage(mFragmentActivity, ret.getMsg());
                }
            }
        });
    }
}
