/*
 * Collects a real name and ID number, checks them locally, and submits them either to verify an
 * existing trial account or to register a mobile account with identity data. The submit button
 * runs the checks in order (name, ID format, age) and stops at the first failure with a toast and
 * focus on that field. The isTrialIndentify flag on the shared instance picks the path, and the
 * non-trial path also reads the static uName and uPwd. A non-cancelable progress dialog covers the
 * network call and is closed first in every callback.
 */
package com.pelritec.sdk.view.fragment.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseDialogFragment;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.weight.PelriTecProgressDialog;
import com.pelritec.sdk.weight.PelriTecToast;

import java.util.Calendar;

public class PelriTecHBCertificationFragment extends PelriTecBaseDialogFragment {

    public static PelriTecHBCertificationFragment getInstance() {
        return PelriTecHBCertificationFragmentHolder.instance;
    }

    private static class PelriTecHBCertificationFragmentHolder {
        private static final PelriTecHBCertificationFragment instance = new PelriTecHBCertificationFragment();
    }



    private Activity mFragmentActivity;
    private EditText realNameEdt;
    private EditText idNumEdt;
    private TextView commitTv;
    /**
     * Selects the trial verification path on submit; it is cleared after a successful
     * verification, so later submits take the registration path unless it is set again.
     */
    public boolean isTrialIndentify = false;
    public static String uName;
    public static String uPwd;

    /**
     * Accepts exactly 18 characters: a non-zero digit and five more digits, a year of 19xx or
     * 20xx, a month 01 to 12, a day 01 to 31, three digits, and a final digit or x/X; the day is
     * not matched against the month's length.
     */
    private static final String ISIDCARD = "^[1-9][0-9]{5}(19[0-9]{2}|20[0-9]{2})(0[1-9]|1[0-2])(0[1-9]|[12][0-9]|3[01])[0-9]{3}[0-9xX]$";
    /**
     * One or more characters from the CJK unified ideograph range, so names with spaces, dots or
     * Latin letters fail.
     */
    private static final String ISNAME="[\\u4e00-\\u9fa5]+";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        super.onCreateView(inflater, container, savedViewState);
        View mView = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "cx_hb_fragment_certification_layout"), container, false);
        initView(mView, getActivity());
        return mView;
    }

    private void initView(View view, Activity activity) {
        mFragmentActivity = activity;
        realNameEdt = (EditText)view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity,"cx_certification_name_edit"));
        idNumEdt = (EditText)view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity,"cx_certification_idnum_edit"));
        commitTv = (TextView)view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity,"cx_certification_commit_tv"));
        commitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to an empty string when no token is stored; only the trial path sends
                // it.
                String savedToken = PelriTecSharedPUtils.getString(mFragmentActivity,"token","");
                String realNameStr = realNameEdt.getText().toString().trim();
                String idNumStr = idNumEdt.getText().toString().trim();
                if (!isNmaeVaild(realNameStr)) {
                    PelriTecToast.showMessage(mFragmentActivity, "真实姓名不合法");
                    realNameEdt.requestFocus();
                    return;
                }
                if (!isIdCardVaild(idNumStr)) {
                    PelriTecToast.showMessage(mFragmentActivity, "请输入正确格式身份证号");
                    idNumEdt.requestFocus();
                    return;
                }

                // Runs after the format check, which guarantees the eight birth digits that
                // isAdult parses.
                if (!isAdult(idNumStr)) {
                    PelriTecToast.showMessage(mFragmentActivity, "本游戏不对未成年人开放");
                    idNumEdt.requestFocus();
                    return;
                }

                final PelriTecProgressDialog dialog= PelriTecProgressDialog.createDialog(mFragmentActivity);
                // Non-cancelable so the spinner cannot be dismissed and the form resubmitted while
                // the request is pending.
                dialog.setCancelable(false);
                dialog.show();
                if (isTrialIndentify) {
                    PelriTecCore.instance().setIdentifyCard(savedToken, realNameStr, idNumStr, new PelriTecDelegate.CommonResult() {
                        @Override
                        public void onComplete(PelriTecResult result, Bundle bundle) {
                            dialog.dismiss();
                            if (result.isOK()) {
                                isTrialIndentify = false;
                                PelriTecConfig.user.setIdentify("1");
                                PelriTecToast.showMessage(mFragmentActivity, "提交成功");
                                // State-loss dismissal avoids an exception when the callback
                                // arrives after the host activity has saved its state.
                                dismissAllowingStateLoss();
                            } else {
                                PelriTecToast.showMessage(mFragmentActivity, TextUtils.isEmpty(result.getMsg())?"提交失败":result.getMsg());
                            }
                        }
                    });
                }else {
                    PelriTecCore.instance().mobileIndentifyRegist(uName, uPwd,idNumStr,realNameStr, new PelriTecDelegate.CommonResult() {
                        @Override
                        public void onComplete(PelriTecResult result, Bundle bundle) {
                            dialog.dismiss();
                            if (result.isOK()) {
                                // On success the username is saved, the user is updated from the
                                // result, and the fast join and sign-in dialogs are closed if
                                // present before this one, so no earlier login step stays on
                                // screen.
                                PelriTecSharedPUtils.putString(mFragmentActivity,"uname",uName);
                                PelriTecToast.showMessage(mFragmentActivity, mFragmentActivity.getString(PelriTecResourceUtil.getString(mFragmentActivity,"ly_unbind_tip")));
                                PelriTecMainActivity.updateUser(mFragmentActivity, result, bundle);

                                if (PelriTecFastJoinFragment.getInstance().isAdded()){
                                    PelriTecFastJoinFragment.getInstance().dismissAllowingStateLoss();
                                }
                                if (PelriTecSignInFragment.getInstance().isAdded()){
                                    PelriTecSignInFragment.getInstance().dismissAllowingStateLoss();
                                }
                                dismissAllowingStateLoss();
                            } else {
                                PelriTecToast.showMessage(mFragmentActivity, result.getMsg());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 验证身份证号是否合法
     */
    private boolean isIdCardVaild(String idCard){
        if (PelriTecUtils.isNullOrEmpty(idCard)){
            return false;
        }else if(idCard.matches(ISIDCARD)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * 验证姓名是否合法
     */
    private boolean isNmaeVaild(String name){
        if (TextUtils.isEmpty(name)){
            return false;
        } else if (name.matches(ISNAME)){
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否是成年人
     * @param idCard 身份证号
     * @return 是否是成年人
     */
    private boolean isAdult(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return false;
        }
        boolean isMature = false;
        if ((15 == idCard.length()) || (18 == idCard.length())) {
            // For an 18-character ID this takes characters 6 to 13, the eight birth digits read as
            // year, month and day.
            String strBirthday = idCard.substring(6, idCard.length() - 4);//处理身份证生日
            Calendar calendarUtrue = Calendar.getInstance();
            // Builds 23:59 on the 18th birthday: the year digits plus 18, the month digits minus 1
            // because Calendar months are zero-based (03 becomes 2), and the day digits. Calendar
            // is lenient by default, so a day past the month's end rolls into the next month.
            calendarUtrue.set(Integer.parseInt(strBirthday.substring(0,4))+18,Integer.parseInt(strBirthday.substring(4, 6)) - 1,Integer.parseInt(strBirthday.substring(6)),23,59);
            // 当前系统时间
            long timeNow = System.currentTimeMillis();
            // 实际的18岁的时间
            long timeReal = calendarUtrue.getTimeInMillis();
            long timeL = timeNow - timeReal;
            // The user counts as adult only once the current time reaches that moment, so on the
            // birthday itself before 23:59 the check still fails.
            isMature = (0 <= timeL);
        }
        return isMature;
    }
}
