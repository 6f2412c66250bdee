/*
 * Shows the account and password login screen hosted by PelriTecMainActivity and drives the login,
 * guest trial and sign-up paths from it. On creation it fills the form from the activity's
 * one-shot last account and password, or else from the saved "uname" preference, then applies hint
 * and length limits from PelriTecConfig.user. It also reads a local list of cids; when that list
 * has entries, the sign-up button is hidden and the guest button becomes an account picker. Each
 * network call goes through PelriTecCore behind a non-cancelable progress dialog, a successful
 * result is handed to the activity's updateUser, and a failure shows the result message as a
 * toast.
 */
package com.pelritec.sdk.view.fragment.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecGetStorageUtils;
import com.pelritec.sdk.utils.PelriTecKeFuMessages;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.weight.PelriTecProgressDialog;
import com.pelritec.sdk.weight.PelriTecToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PelriTecAccountLoginFragment extends PelriTecBaseFragment {

    /**
     * Static, so a value set before this fragment is created is seen by every instance; when true,
     * initView turns the back image into a 24dp button that calls onBackPressed.
     */
    public static boolean isShowBack = false;

    private FragmentActivity mFragmentActivity;
    //账号密码
    private EditText mPhoneEditText, mPwdEditText;
    //清空账号密码文本
    private ImageView mPhoneEditClear, mPwdEditClear;
    //登陆，游客试玩，注册
    private Button mLoginBtn,mGuestLoginBtn,mSignInBtn;
    private TextView mForgetPwdBtn;

    /**
     * Lines read by getCid in initView; null when the cid file does not exist, and when it has
     * entries the guest button opens the account chooser instead of a plain trial.
     */
    private List<String> cids;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "ly_fragment_account_login"), container, false);
        // The activity is cast to PelriTecMainActivity in initView and in the listeners, so this
        // fragment must be hosted by that activity or those casts fail.
        initView(view, getActivity());
        return view;
    }

    private void initView(View view, FragmentActivity fragmentActivity) {
        this.mFragmentActivity = fragmentActivity;
        //账号密码
        mPhoneEditText = (EditText) view.findViewById(PelriTecResourceUtil.getId(fragmentActivity, "ly_login_phone"));
        mPwdEditText = (EditText) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "ly_login_pwd"));
        TextView textView=(TextView) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "ly_account_Messages"));
        new PelriTecKeFuMessages(mFragmentActivity,"wechatMsg").setKeFuMessages(textView);
        // Values left on the activity take priority and are used once: the password is shown as
        // plain text, and both activity fields are cleared right after, so a later recreation
        // falls back to the saved user name.
        if (!PelriTecUtils.isNullOrEmpty(((PelriTecMainActivity) mFragmentActivity).mLastAccount)) {
            //直接显示用户密码
            mPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mPhoneEditText.setText(((PelriTecMainActivity) mFragmentActivity).mLastAccount);
            mPwdEditText.setText(((PelriTecMainActivity) mFragmentActivity).mLastPwd);
            ((PelriTecMainActivity) mFragmentActivity).mLastPwd = null;
            ((PelriTecMainActivity) mFragmentActivity).mLastAccount = null;
        } else {
            // Fallback is the user name saved after the last successful login in the login click
            // handler; only the account field is filled.
            String uname = PelriTecSharedPUtils.getString(mFragmentActivity, "uname", "");
            if (!PelriTecUtils.isNullOrEmpty(uname)) {
                mPhoneEditText.setText(uname);
            }
        }
        //清空账号密码文本
        mPhoneEditClear = (ImageView) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "ly_login_phone_clear"));
        mPwdEditClear = (ImageView) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "ly_login_pwd_clear"));
        //登陆，忘记密码，游客试玩，注册
        mLoginBtn = (Button) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "ly_account_login_login"));
        mForgetPwdBtn = (TextView) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "ly_account_login_forgetpwd"));
        mForgetPwdBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mGuestLoginBtn = (Button) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "ly_account_login_guest_login"));
        mSignInBtn = (Button) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "ly_account_login_sign"));

        ImageView ivBack = (ImageView) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "ly_login_back"));
        if (isShowBack){
            ivBack.setImageResource(PelriTecResourceUtil.getDrawable(mFragmentActivity,"ly_back_selector"));
            ViewGroup.LayoutParams layoutParams = ivBack.getLayoutParams();
            // 24dp is converted to pixels for the current density and applied to both height and
            // width.
            layoutParams.height = PelriTecUtils.dip2px(mFragmentActivity,24.0f);
            layoutParams.width = PelriTecUtils.dip2px(mFragmentActivity,24.0f);
            ivBack.setLayoutParams(layoutParams);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragmentActivity.onBackPressed();
                }
            });
        }

        // The listeners are attached before cids is loaded below; the guest handler reads the
        // field at click time, so it still sees the loaded list.
        addListeners();

        //用户名和密码的限制提示
        mPhoneEditText.setHint(TextUtils.isEmpty(PelriTecConfig.user.getUserLimit().getUnameTip()) ? "请输入用户名/邮箱" : PelriTecConfig.user.getUserLimit().getUnameTip());
        mPwdEditText.setHint(TextUtils.isEmpty(PelriTecConfig.user.getUserLimit().getPwdTip()) ? "密码长度6到20位" : PelriTecConfig.user.getUserLimit().getPwdTip());
        //用户名或者密码限制长度
        mPhoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PelriTecConfig.user.getUserLimit().getUnameLenMax())});
        mPwdEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PelriTecConfig.user.getUserLimit().getPwdLenMax())});

        cids = getCid();
        if (cids != null && cids.size() > 0){
            mSignInBtn.setVisibility(View.GONE);
            mGuestLoginBtn.setText("选择账号");
        }
    }

    private void addListeners() {
        //清空文本
        mPhoneEditClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPhoneEditText.setText("");
            }
        });
        mPwdEditClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPwdEditText.setText("");
            }
        });
        //登陆按钮
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run account first, then password, and the first failure shows its tip and
                // stops before any request is sent.
                if (!isPhoneVaild()) {
                    PelriTecToast.showMessage(mFragmentActivity, TextUtils.isEmpty(PelriTecConfig.user.getUserLimit().getUnameTip())
                            ? "请输入用户名/邮箱" : PelriTecConfig.user.getUserLimit().getUnameTip());
                    return;
                }
                if (!isPwdVaild()) {
                    PelriTecToast.showMessage(mFragmentActivity, TextUtils.isEmpty(PelriTecConfig.user.getUserLimit().getPwdTip())
                            ? "密码长度6到20位" : PelriTecConfig.user.getUserLimit().getPwdTip());
                    return;
                }
                // Non-cancelable so the user cannot submit again while the login is in flight; the
                // callback dismisses it first on both outcomes.
                final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(mFragmentActivity);
                dialog.setCancelable(false);
                dialog.show();
                // Captured into finals so the callback saves exactly the account that was sent,
                // even if the field changes meanwhile.
                final String phone = mPhoneEditText.getText().toString();
                final String pwd = mPwdEditText.getText().toString();
                PelriTecCore.instance().login(phone, pwd, new PelriTecDelegate.CommonResult() {
                    @Override
                    public void onComplete(PelriTecResult result, Bundle extras) {
                        dialog.dismiss();
                        if (result.isOK()) {
                            // Saving the account here is what lets initView prefill it on the next
                            // visit.
                            PelriTecSharedPUtils.putString(mFragmentActivity, "uname", phone);
                            ((PelriTecMainActivity) mFragmentActivity).updateUser(result, extras);
                        } else {
                            PelriTecToast.showMessage(mFragmentActivity, result.getMsg());
                        }
                    }
                });
            }
        });
        //忘记密码按钮
        mForgetPwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PelriTecMainActivity) mFragmentActivity).goToForGetPwdFragment();
            }
        });
        //游客登陆按钮
        mGuestLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With stored cids the user picks one of them; without any, a guest trial starts
                // with a null cid.
                if (cids != null && cids.size() > 0){
                    showBindAccount(cids);
                }else {
                    trialAccount(null);
                }
            }
        });
        //账号注册按钮
        mSignInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Carries the typed account to the sign-up screen through the static field on the
                // activity; an empty field leaves any earlier value untouched.
                if (!PelriTecUtils.isNullOrEmpty(mPhoneEditText.getText().toString())) PelriTecMainActivity.mLastLoginAccount = mPhoneEditText.getText().toString();
                ((PelriTecMainActivity) mFragmentActivity).goToSignInFragment();
            }
        });
    }

    /**
     * @return 账号不为Null
     */
    private boolean isPhoneVaild() {
        // Only non-emptiness is checked here; the maximum length is already enforced by the input
        // filter.
        return !PelriTecUtils.isNullOrEmpty(mPhoneEditText.getText().toString());
    }

    /**
     * @return 验证密码长度
     */
    private boolean isPwdVaild() {
        String pwd = mPwdEditText.getText().toString();
        // Both bounds are inclusive: with a minimum of 6 and a maximum of 20, "abc12" (length 5)
        // fails and "abc123" (length 6) passes.
        return !PelriTecUtils.isNullOrEmpty(pwd) && pwd.length() >= PelriTecConfig.user.getUserLimit().getPwdLenMin() && pwd.length() <= PelriTecConfig.user.getUserLimit().getPwdLenMax();
    }

    /**
     * Shows a list dialog with one generic label per cid and starts a trial login with the chosen
     * one; a null or empty list shows nothing.
     */
    private void showBindAccount(final List<String> cids){
        if (cids == null) return;
        if (cids.size() == 0) return;
        int size = cids.size();
        CharSequence[] items = new CharSequence[size];
        // Labels are 1-based while the list is 0-based: with three cids the labels are 账号1 to 账号3,
        // and tapping 账号2 gives which = 1, so cids.get(1) is used.
        for (int i = 1; i <= size; i++){
            items[i-1] = "账号" + i;
        }
        AlertDialog.Builder dialog_list = new AlertDialog.Builder(mFragmentActivity);
        dialog_list.setTitle("请选择账号");
        dialog_list.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                dialog.dismiss();
                trialAccount(cids.get(which));
            }
        });
        dialog_list.create().show();
    }

    /**
     * Runs a guest trial login for the given cid, or with null for a plain guest, and hands the
     * result to the activity.
     */
    private void trialAccount(final String cid){
        final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(mFragmentActivity);
        dialog.setCancelable(false);
        dialog.show();
        PelriTecCore.instance().trialAccount(mFragmentActivity, cid, new PelriTecDelegate.CommonResult() {
            @Override
            public void onComplete(PelriTecResult result, Bundle extras) {
                dialog.dismiss();
                if (result.isOK()) {
                    // The cid, null included, is recorded on the activity only after a successful
                    // trial login.
                    PelriTecMainActivity.cid = cid;
                    ((PelriTecMainActivity) mFragmentActivity).updateUser(result, extras);
                } else {
                    PelriTecToast.showMessage(mFragmentActivity, result.getMsg());
                }
            }
        });
    }

    /**
     * Loads the stored cid list from a text file in the Documents storage path resolved for the
     * "pelritec" channel.
     */
    private List<String> getCid() {
        List<String> cids = null;
        LinkedHashMap<String, String> extraMap = new LinkedHashMap<>(1);
        extraMap.put("channel", "pelritec");
        // The folder is resolved with the static activity held by PelriTecConfig rather than this
        // fragment's activity.
        String rootpath = new PelriTecGetStorageUtils().getFileStoragePath(PelriTecConfig.s_Activity, Environment.DIRECTORY_DOCUMENTS, extraMap);
        // The file name is the md5 of the string "cid" followed by .txt.
        File cidFile = new File(rootpath,PelriTecUtils.md5("cid")+".txt");
        if (cidFile.exists()){
            cids = new ArrayList<String>();
            try {
                FileReader fileReader = new FileReader(cidFile);
                BufferedReader br = new BufferedReader(fileReader);
                String line;
                // Reading stops at end of file or at the first empty line, so any lines after a
                // blank one are ignored.
                while (!TextUtils.isEmpty(line = br.readLine())){
                    cids.add(line);
                }
                br.close();
                fileReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns null when the file is missing and a list, possibly empty, when it exists; on a
        // read error the lines read before it are kept.
        return cids;
    }
}
