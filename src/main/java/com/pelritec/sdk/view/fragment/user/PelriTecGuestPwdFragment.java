/*
 * Shows a dialog that collects a user name and password, checks them against the current user's
 * configured limits, and submits them with the code kept by the verification step to bind the
 * guest account. On success, the callback first removes the stored cid from a local list file on
 * the thread that delivers the result. Then, on the UI thread, it updates the cached user, saves
 * the name, logs out, opens the login dialog and closes both binding dialogs. Like the first step,
 * it is a single holder-created instance reused across shows.
 */
package com.pelritec.sdk.view.fragment.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecGetStorageUtils;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseDialogFragment;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.weight.PelriTecProgressDialog;
import com.pelritec.sdk.weight.PelriTecToast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Second step of guest phone binding: collects a user name and password and submits them with the
 * code verified in PelriTecGuestBindFragment.
 */
public class PelriTecGuestPwdFragment extends PelriTecBaseDialogFragment {

    private ImageView mBackBtn;
    private EditText mNameEditText;
    private EditText mPwdEditText;
    private Button mFinishBtn;
    private Activity mFragmentActivity;

    /**
     * Returns one shared instance, created when the nested holder class is first initialized.
     */
    public static PelriTecGuestPwdFragment getInstance() {
        return PelriTecGuestPwdFragmentHolder.instance;
    }

    private static class PelriTecGuestPwdFragmentHolder {
        private static final PelriTecGuestPwdFragment instance = new PelriTecGuestPwdFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mFragmentActivity = getActivity();
        View view = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(),
                "cx_fragment_inputpwd_layout"), container, false);
        initView(view, mFragmentActivity);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cleared on every start because the reused instance would otherwise keep the name and
        // password typed in an earlier show.
        mNameEditText.setText("");
        mPwdEditText.setText("");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void initView(View view, Activity activity) {
        mBackBtn = (ImageView) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_inputpwd_back"));
        mNameEditText = (EditText) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_inputpwd_phone"));
        mPwdEditText = (EditText) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_inputpwd_pwd"));
        mFinishBtn = (Button) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_inputpwd_finish"));
        initEvent();
    }

    private void initEvent() {
        // Hints and length caps all read PelriTecConfig.user's limits, so that user must be set
        // before the view is built. Each hint falls back to fixed text when the configured tip is
        // empty.
        mNameEditText.setHint(TextUtils.isEmpty(PelriTecConfig.user.getUserLimit().getUnameTip()) ? "请输入用户名/邮箱" : PelriTecConfig.user.getUserLimit().getUnameTip());
        mPwdEditText.setHint(TextUtils.isEmpty(PelriTecConfig.user.getUserLimit().getPwdTip()) ? "请输入6到20位密码" : PelriTecConfig.user.getUserLimit().getPwdTip());
        // The filters truncate input at the configured maximum lengths; the password minimum is
        // only enforced by isPwdVaild when Finish is pressed.
        mNameEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(PelriTecConfig.user.getUserLimit().getUnameLenMax()) });
        mPwdEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(PelriTecConfig.user.getUserLimit().getPwdLenMax()) });

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes only this dialog.
                PelriTecGuestPwdFragment.this.dismiss();
            }
        });
        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed once here, and this same value is sent to the server and later stored as
                // the user name.
                final String uname = mNameEditText.getText().toString().trim();
                // The name is checked before the password, and each failure shows that field's
                // configured tip as a toast.
                if (!isNameVaild()) {
                    PelriTecToast.showMessage(mFragmentActivity, PelriTecConfig.user.getUserLimit().getUnameTip());
                } else if (!isPwdVaild()) {
                    PelriTecToast.showMessage(mFragmentActivity, PelriTecConfig.user.getUserLimit().getPwdTip());
                } else {
                    final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(mFragmentActivity);
                    dialog.show();
                    // Uses PelriTecMainActivity.mLastVerCode, which is only set after a successful
                    // verification in PelriTecGuestBindFragment.
                    PelriTecCore.instance().bindPhoneGuest(mFragmentActivity, uname, PelriTecMainActivity.mLastVerCode, mPwdEditText.getText().toString().trim(),
                            new PelriTecDelegate.CommonResult() {
                                @Override
                                public void onComplete(final PelriTecResult ret, Bundle bundle) {
                                    // removeCid runs before the switch to the UI thread, so its
                                    // file reading and writing happen on the callback's thread and
                                    // finish before the UI work is posted.
                                    if (ret.isOK()) {
                                        removeCid();
                                    }
                                    mFragmentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                            if (ret.isOK()) {
                                                // Marks the account as non-trial and stores the new
                                                // name, then logs out so the user signs in again
                                                // through PelriTecHBLoginFragment.
                                                PelriTecConfig.user.setMobile(PelriTecMainActivity.mLastVerPhone);
                                                PelriTecConfig.user.setIsTrial(0);
                                                // The name is persisted in shared preferences under
                                                // the key uname as well as set on the in-memory
                                                // user.
                                                PelriTecSharedPUtils.putString(mFragmentActivity, "uname", uname);
                                                PelriTecConfig.user.setUserName(uname);
                                                PelriTecToast.showMessage(mFragmentActivity, mFragmentActivity.getString(
                                                        PelriTecResourceUtil.getString(mFragmentActivity, "ly_user_center_bind_phone_success")));
                                                PelriTecGameSDK.getInstance().logout(mFragmentActivity);

                                                // The login dialog is shown before this and the
                                                // verification dialog are dismissed;
                                                // dismissAllowingStateLoss avoids the exception
                                                // plain dismiss throws once the activity has saved
                                                // its state.
                                                PelriTecHBLoginFragment.getInstance().show(mFragmentActivity.getFragmentManager(),"PelriTecHBLoginFragment");
                                                if (PelriTecGuestBindFragment.getInstance().isAdded()) {
                                                    PelriTecGuestBindFragment.getInstance().dismissAllowingStateLoss();
                                                }
                                                PelriTecGuestPwdFragment.this.dismissAllowingStateLoss();
                                            } else {
                                                // On failure the dialog stays open with its input so
                                                // the user can retry.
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

    private boolean isPwdVaild() {
        // Accepts a trimmed password whose length lies within the configured bounds, inclusive.
        // With a minimum of 6 and a maximum of 20, "abc123" (6) passes and "abc12" (5) fails.
        String pwd = mPwdEditText.getText().toString().trim();
        return pwd.length() >= PelriTecConfig.user.getUserLimit().getPwdLenMin() && pwd.length() <= PelriTecConfig.user.getUserLimit().getPwdLenMax();
    }

    private boolean isNameVaild() {
        // The name only has to be non-empty after trimming; no length minimum applies.
        return !PelriTecUtils.isNullOrEmpty(mNameEditText.getText().toString().trim());
    }

    // 绑定手机成功后
    private void removeCid() {
        // Does nothing unless the static cid is non-empty. Otherwise it reads the list file in the
        // documents storage path, whose name is the MD5 of "cid" plus ".txt", and removes the
        // first line equal to cid. It then rewrites the file, or deletes it when no lines remain,
        // and clears cid.
        if (!TextUtils.isEmpty(PelriTecMainActivity.cid)) {
            // The channel entry is passed to getFileStoragePath together with the documents
            // directory type to choose the folder holding the list file.
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>(1);
            params.put("channel", "pelritec");
            String path = new PelriTecGetStorageUtils().getFileStoragePath(PelriTecConfig.s_Activity, Environment.DIRECTORY_DOCUMENTS, params);
            File file = new File(path, PelriTecUtils.md5("cid") + ".txt");
            if (file.exists()) {
                List<String> list = new ArrayList<String>();
                try {
                    FileReader fr = new FileReader(file);
                    BufferedReader br = new BufferedReader(fr);
                    String line;
                    // Reading stops at end of file, where readLine returns null, or at the first
                    // empty line, since TextUtils.isEmpty is true for both. Lines after a blank
                    // line are therefore not read, and a rewrite contains only the lines that were
                    // read.
                    while (true) {
                        line = br.readLine();
                        if (TextUtils.isEmpty(line))
                            break;
                        list.add(line);
                    }
                    br.close();
                    fr.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // For example, with lines a and b and cid b, the file is rewritten holding only a;
                // with a single line equal to cid, the file is deleted. If cid is not found,
                // neither the file nor cid changes.
                if (list.size() > 0 && list.contains(PelriTecMainActivity.cid)) {
                    list.remove(PelriTecMainActivity.cid);
                    if (list.size() == 0) {
                        file.delete();
                    } else {
                        try {
                            // FileWriter opens without append, so the old content is replaced by
                            // the remaining lines, each followed by a line separator.
                            FileWriter fw = new FileWriter(file);
                            BufferedWriter bw = new BufferedWriter(fw);
                            for (String str : list) {
                                bw.write(str);
                                bw.newLine();
                            }
                            bw.close();
                            fw.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Cleared only after a match was removed; when the file is missing or lacks
                    // cid, the static value is kept.
                    PelriTecMainActivity.cid = "";
                }
            }
        }
    }
}
