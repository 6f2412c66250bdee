/*
 * Shows a reused dialog where the user types a name and an 18-character ID number and submits them
 * to verify the current user. Clear icons empty each field, and the back icon dismisses the
 * dialog. Submit validates the name and then the ID before showing a non-cancelable progress
 * dialog and calling PelriTecCore. The result is handled on the UI thread: success marks
 * PelriTecConfig.user as identified and closes this dialog, and failure shows the server message
 * or a fallback.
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
 * 实名认证页面
 */
public class PelriTecAuthFragment extends PelriTecBaseDialogFragment {

    /**
     * Set in onCreateView and again in initView from the same value; used for resource lookups,
     * toasts and posting the callback to the UI thread.
     */
    private Activity mFragmentActivity;
    private EditText mNameEditText;
    private EditText mIdEditText;
    private ImageView mNameEditTextClear;
    private ImageView mIdEditTextClear;
    private Button authButton;
    private ImageView backImageView;
    //检查用户输入 正则表达式
    private final static String ISNAME  = "[\\u4e00-\\u9fa5]+";
    /**
     * Same 18-character ID pattern as PelriTecApproveFragment. There is no adult check here.
     */
    private final static String ISIDCARD = "^[1-9][0-9]{5}(19[0-9]{2}|20[0-9]{2})(0[1-9]|1[0-2])(0[1-9]|[12][0-9]|3[01])[0-9]{3}[0-9xX]$";

    /**
     * 单例模式
     */
    public static PelriTecAuthFragment getInstance() {
        // Always returns the same fragment, while initView binds fresh views each time
        // onCreateView runs.
        return PelriTecAuthFragment.PelriTecAuthFragmentHolder.instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mFragmentActivity = getActivity();
        View mAuthView = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "ly_fragment_auth_layout"), container, false);
        initView(mAuthView, mFragmentActivity);
        return mAuthView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void initView(View mView,Activity mFragmentActivity) {
        // The parameter shadows the field; this copies it across, and the later lookups read the
        // field, which holds the same object.
        this.mFragmentActivity = mFragmentActivity;
        mNameEditText = (EditText) mView.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "ly_signin_name"));
        mIdEditText = (EditText) mView.findViewById(PelriTecResourceUtil.getId(this.mFragmentActivity, "ly_signin_id"));
        mNameEditTextClear = (ImageView) mView.findViewById(PelriTecResourceUtil.getId(this.mFragmentActivity, "ly_signin_name_clear"));
        mIdEditTextClear = (ImageView) mView.findViewById(PelriTecResourceUtil.getId(this.mFragmentActivity, "ly_signin_id_clear"));
        authButton = (Button) mView.findViewById(PelriTecResourceUtil.getId(this.mFragmentActivity, "ly_auth_bind"));
        backImageView = (ImageView) mView.findViewById(PelriTecResourceUtil.getId(this.mFragmentActivity, "ly_iv_back"));
        initEvent();
    }


    /**
     * Registers all four click listeners; validation happens only on submit, not while the user
     * types.
     */
    private void initEvent() {
        //姓名输入区 编辑框 清除
        mNameEditTextClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this field's text is cleared; focus and the other field are left unchanged.
                mNameEditText.setText("");
            }
        });
        //身份证输入区 编辑框 清除
        mIdEditTextClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIdEditText.setText("");
            }
        });
        //关闭当前界面
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        //提交实名信息
        authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //真实姓名
                String name = mNameEditText.getText().toString().trim();
                //验证姓名
                if (!isNmaeVaild(name)) {
                    // ISNAME here needs one or more characters in U+4E00 to U+9FA5, with no length
                    // cap and no dot. The name is checked before the ID is read, and a failure
                    // returns without moving focus.
                    PelriTecToast.showMessage(mFragmentActivity, "真实姓名不合法");
                    return;
                }
                //身份证号
                String idNumber = mIdEditText.getText().toString().trim();
                //验证身份证号
                if (!isIdCardVaild(idNumber)) {
                    PelriTecToast.showMessage(mFragmentActivity, "请输入正确格式身份证号");
                    return;
                }
                // Non-cancelable, so the spinner stays up until the callback's UI-thread runnable
                // dismisses it.
                final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(mFragmentActivity);
                dialog.setCancelable(false);
                dialog.show();
                // Unlike PelriTecApproveFragment, no token is passed. This overload takes only the
                // name and ID.
                PelriTecCore.instance().setIdentifyCard(name, idNumber, new PelriTecDelegate.CommonResult() {
                    @Override
                    public void onComplete(final PelriTecResult ret, Bundle oth) {
                        // The thread the callback arrives on is not chosen here, so the dialog,
                        // toast and dismiss calls are posted to the activity's UI thread; ret is
                        // final so the runnable can read it.
                        mFragmentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                if (ret.isOK()) {
                                    // Same in-memory "1" marker as the approve screen; here no
                                    // other dialogs are closed, only this one.
                                    PelriTecConfig.user.setIdentify("1");
                                    PelriTecToast.showMessage(mFragmentActivity, "提交成功");
                                    // dismissAllowingStateLoss lets the close go through even
                                    // after the activity has saved its state.
                                    dismissAllowingStateLoss();
                                } else {
                                    // Falls back to a fixed failure text when the server message
                                    // is empty.
                                    PelriTecToast.showMessage(mFragmentActivity, TextUtils.isEmpty(ret.getMsg()) ? "提交失败" : ret.getMsg());
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Null or empty input is rejected before matches runs, and then the 18-character pattern
     * decides.
     */
    private boolean isIdCardVaild(String idNumber) {
        if (PelriTecUtils.isNullOrEmpty(idNumber) || !idNumber.matches(ISIDCARD)) {
            return false;
        }
        return true;
    }

    /**
     * TextUtils.isEmpty handles null, so matches never receives null.
     */
    private boolean isNmaeVaild(String name) {
        return !TextUtils.isEmpty(name) && name.matches(ISNAME);
    }

    /**
     * The holder class loads, and creates the instance, on the first getInstance call.
     */
    private static class PelriTecAuthFragmentHolder {
        private static final PelriTecAuthFragment instance = new PelriTecAuthFragment();
    }
}
