/*
 * Dialog fragment for changing real-name verification: it shows the previous name and ID number
 * passed in the "name" and "num" arguments and collects a new name, the old ID number and a new ID
 * number. On submit it checks the name against a CJK-character pattern, both ID numbers against an
 * 18-character pattern, and the new number for an age of 18 or over, stopping at the first failure
 * with a toast and focus on that field. Valid input goes to PelriTecCore.editIdentifyCard with the
 * current user token behind a non-cancelable progress dialog; on success the user is marked
 * identified with "1" and the dialog closes.
 */
package com.pelritec.sdk.view.fragment.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.util.Calendar;

/**
 * 实名认证修改信息界面
 */
public class PelriTecApproveEditFragment extends PelriTecBaseDialogFragment {

    private Activity mActivity;
    private Bundle mBundle;
    private ImageView mBackImg;//返回按钮
    private TextView t_old_name;//修改前姓名
    private TextView t_old_num;//修改前身份证
    private EditText e_new_name;//修改后姓名
    private EditText e_old_num;//最旧的身份证
    private EditText e_new_num;//最新的身份证
    private Button mButton;//提交按钮
    /**
     * Accepts 18 characters: a six-digit area part not starting with 0, a birth date with year
     * 1900 to 2099, month 01 to 12 and day 01 to 31, three digits, and a final digit or x/X; the
     * day is not checked against the month.
     */
    private static final String ISIDCARD = "^[1-9][0-9]{5}(19[0-9]{2}|20[0-9]{2})(0[1-9]|1[0-2])(0[1-9]|[12][0-9]|3[01])[0-9]{3}[0-9xX]$";//身份证正则
    /**
     * One or more characters in the range U+4E00 to U+9FA5, so spaces, Latin letters and
     * punctuation are rejected.
     */
    private static final String ISNAME = "[\\u4e00-\\u9fa5]+";//汉字正则


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mActivity = getActivity();
        // The arguments must carry "name" and "num", which initEvent reads to fill the two
        // previous-value fields.
        mBundle   = getArguments();
        View view=inflater.inflate(PelriTecResourceUtil.getLayout(mActivity,"cx_fragment_approve_edit_layout"), container, false);
        initView(view);
        return view;
    }

    private void initView(View view){
        mBackImg=(ImageView) view.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_approve_back"));
        t_old_name=(TextView) view.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_approve_old_name"));
        t_old_num =(TextView) view.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_approve_old_num"));
        e_new_name=(EditText) view.findViewById(PelriTecResourceUtil.getId(mActivity,"cx_approve_inputpwd_cardName"));
        e_old_num =(EditText) view.findViewById(PelriTecResourceUtil.getId(mActivity,"cx_approve_inputpwd_cardNum"));
        e_new_num =(EditText) view.findViewById(PelriTecResourceUtil.getId(mActivity,"cx_approve_inputpwd_cardNum_New"));
        mButton  =(Button)    view.findViewById(PelriTecResourceUtil.getId(mActivity,"cx_approve_button_submit"));
        initEvent();
    }

    private void initEvent(){
        t_old_name.setText(mBundle.getString("name"));
        t_old_num.setText(mBundle.getString("num"));
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PelriTecApproveEditFragment.this.dismiss();//关闭界面
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so the token of the user logged in when submitting is sent.
                String token=PelriTecConfig.user.getToken();
                final String name=e_new_name.getText().toString().trim();
                String oldid=e_old_num.getText().toString().trim();
                String newid=e_new_num.getText().toString().trim();
                if(!isNmaeVaild(name)){
                    PelriTecToast.showMessage(mActivity,"真实姓名不合法");
                    e_new_name.requestFocus();
                    return;
                }
                // The old number is checked before the new one, and the age check runs only on the
                // new number, once its format has passed.
                if(!isIdCardVaild(oldid)){
                    PelriTecToast.showMessage(mActivity, "请输入正确格式身份证号");
                    e_old_num.requestFocus();
                    return;
                }else if(!isIdCardVaild(newid)){
                    PelriTecToast.showMessage(mActivity, "请输入正确格式身份证号");
                    e_new_num.requestFocus();
                    return;
                }else if(!isAdult(newid)){
                    PelriTecToast.showMessage(mActivity,"本游戏不对未成年人开放");
                    e_new_num.requestFocus();
                    return;
                }
                final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(mActivity);
                dialog.setCancelable(false);
                dialog.show();

                PelriTecCore.instance().editIdentifyCard(token,name, oldid, newid, new PelriTecDelegate.CommonResult() {
                    @Override
                    public void onComplete(PelriTecResult result, Bundle extras) {
                        dialog.dismiss();
                        if (result.isOK()) {
                            // On success the cached user is updated locally;
                            // dismissAllowingStateLoss lets the dialog close even if the callback
                            // arrives after the state was saved.
                            PelriTecConfig.user.setIdentify("1");
                            PelriTecToast.showMessage(mActivity,"提交成功");
                            PelriTecApproveEditFragment.this.dismissAllowingStateLoss();
                        } else {
                            // The server message is shown when present, otherwise a generic
                            // failure text.
                            PelriTecToast.showMessage(mActivity, TextUtils.isEmpty(result.getMsg()) ? "提交失败" : result.getMsg());
                        }
                    }
                });
            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();

    }
    @Override
    public void dismiss() {
        super.dismiss();
    }
    private boolean isIdCardVaild(String idCard){
        return !PelriTecUtils.isNullOrEmpty(idCard) && idCard.matches(ISIDCARD);
    }
    private boolean isNmaeVaild(String name){
        return !TextUtils.isEmpty(name) && name.matches(ISNAME);
    }
    /**
     * Returns true once the birth date encoded in the number plus 18 years, at 23:59 of that day,
     * has passed.
     */
    private boolean isAdult(String cardNum){
        boolean result = true;
        // Callers pass text that already matched ISIDCARD, so the length is 18 here.
        boolean isVerification = (15 == cardNum.length()) || (18 == cardNum.length());
        if (TextUtils.isEmpty(cardNum) || !isVerification) return false;
        //获取出生日期
        String birthday = cardNum.substring(6, cardNum.length()-4);
        //年满18岁的时间
        Calendar calendar = Calendar.getInstance();
        // Builds the 18th birthday: for 20050315 the calendar becomes 15 March 2023 at 23:59, with
        // seconds and milliseconds kept from the current time.
        calendar.set(Calendar.YEAR, Integer.parseInt(birthday.substring(0, 4)) + 18);
        calendar.set(Calendar.MONTH, Integer.parseInt(birthday.substring(4, 6)) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(birthday.substring(6)));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        // Negative means now is before that moment, so the person is not yet 18 and false is
        // returned; on the birthday itself, before 23:59, the value is still negative.
        long timeDiff = System.currentTimeMillis() - calendar.getTimeInMillis();
        //未满18岁
        if (timeDiff < 0) {
            result = false;
        }
        return result;
    }
}
