/*
 * Shows one reused dialog that takes a real name and an 18-character ID number, checks them on the
 * device, and then either verifies the current account or registers a new one with those details.
 * Callers set the public flags and the static credentials before showing it. onCreateView and
 * initEvent read blockBack to hide the back arrow and swallow the Back key. Submitting runs three
 * checks in order (name, ID format, adult age), then shows a non-cancelable progress dialog and
 * calls PelriTecCore. On success the callback updates the shared user state and closes the related
 * login or account-list dialogs along with this one.
 */
package com.pelritec.sdk.view.fragment.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseDialogFragment;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.weight.PelriTecProgressDialog;
import com.pelritec.sdk.weight.PelriTecToast;

import java.util.Calendar;

public class PelriTecApproveFragment extends PelriTecBaseDialogFragment {

    /**
     * Captured in onCreateView and used by the submit listener and both server callbacks for
     * toasts, preferences and resource lookups.
     */
    private Activity mActivity;
    private TextView mMessages;
    private EditText cardName;
    private EditText cardNum;
    private Button mButton;
    private ImageView mBack;
    /**
     * When true, submit verifies the current account by token. When false, submit registers with
     * uName and uPwd, which must be set before showing. Both this and blockBack reset to false only
     * after a successful verification.
     */
    public boolean isTrialIndentify = false;
    /**
     * Read each time the view is created: true hides the back arrow and installs a key listener
     * that consumes Back, so the user can close the dialog with neither control.
     */
    public boolean blockBack = false;
    //检查用户输入 正则表达式
    private final static String ISNAME = "[.\\u4e00-\\u9fa5]{2,10}";
    /**
     * Requires exactly 18 characters: a nonzero digit and five more digits, a birth year from 1900
     * to 2099, month 01–12, day 01–31, three digits, and a final digit or x/X.
     */
    private final static String ISIDCARD = "^[1-9][0-9]{5}(19[0-9]{2}|20[0-9]{2})(0[1-9]|1[0-2])(0[1-9]|[12][0-9]|3[01])[0-9]{3}[0-9xX]$";
    /**
     * Static, so they are shared with whatever screen sets them; only the registration branch
     * reads them, and uName is saved to preferences after a successful registration.
     */
    public static String uName;
    public static String uPwd;

    /**
     * 单例模式
     */
    public static PelriTecApproveFragment getInstance() {
        // Every call returns the same fragment, so field values such as blockBack carry over between
        // shows.
        return PelriTecApproveFragmentHolder.instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mActivity = getActivity();
        // The layout and view ids are looked up by resource name through PelriTecResourceUtil, so
        // the names here must match the app's resources.
        View inflate = inflater.inflate(PelriTecResourceUtil.getLayout(mActivity, "cx_fragment_approve_layout"), container, false);
        initView(inflate);
        // The key listener is only installed here and never removed. Once the view is created with
        // blockBack true, a later creation with blockBack false keeps blocking Back only if the same
        // dialog object is reused.
        if(blockBack){
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true marks the Back event as handled so the dialog stays open;
                    // every other key is passed on.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        return inflate;
    }

    private void initView(View view) {
        mBack = (ImageView) view.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_approve_back"));
        mMessages = (TextView) view.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_approve_msg"));
        cardName = (EditText) view.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_approve_inputpwd_cardName"));
        cardNum = (EditText) view.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_approve_inputpwd_cardNum"));
        mButton = (Button) view.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_approve_button_submit"));
        initEvent();
    }

    private void initEvent() {
        // The arrow is only ever hidden here; since the view is inflated again on each
        // onCreateView, a later show with blockBack false starts from the layout's own visibility.
        if(blockBack){
            mBack.setVisibility(View.GONE);
        }
        // Html.fromHtml renders the two regulation titles in crimson through the font color tags;
        // the text is fixed and does not depend on user state.
        mMessages.setText(Html.fromHtml("<html><body>尊敬的游戏用户：<br>你好，根据中华人民共和国文化部<font color=\"#DC143C\">《互联网文化管理暂行规定》</font>和<font color=\"#DC143C\">《网络游戏暂行办法》</font>对于移动游戏市场的相关规定及要求，游戏用户需要登记如下个人信息：</body></html>"));
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved token wins, and PelriTecConfig.user supplies it only when the stored
                // value is null or empty; only the verification branch uses it.
                String token = PelriTecSharedPUtils.getString(mActivity, "token", "");
                if (PelriTecUtils.isNullOrEmpty(token)) {
                    token = PelriTecConfig.user.getToken();
                }
                //真实姓名
                String name = cardName.getText().toString().trim();
                //身份证号
                String idNumber = cardNum.getText().toString().trim();
                //验证姓名
                if (!isNmaeVaild(name)) {
                    // Each failed check shows a toast, focuses the offending field and returns
                    // before the progress dialog is created, so no request is sent.
                    PelriTecToast.showMessage(mActivity, "真实姓名不合法");
                    cardName.requestFocus();
                    return;
                }
                //验证身份证号
                if (!isIdCardVaild(idNumber)) {
                    PelriTecToast.showMessage(mActivity, "请输入正确格式身份证号");
                    cardNum.requestFocus();
                    return;
                }
                // Runs after the format check, so isAdult only ever receives an 18-character
                // string here.
                if (!isAdult(idNumber)) {
                    PelriTecToast.showMessage(mActivity, "本游戏不对未成年人开放");
                    cardNum.requestFocus();
                    return;
                }
                // Not cancelable, so the spinner stays up while the request runs; both callbacks
                // dismiss it before anything else.
                final PelriTecProgressDialog dialog = PelriTecProgressDialog.createDialog(mActivity);
                dialog.setCancelable(false);
                dialog.show();
                if (isTrialIndentify) {
                    PelriTecCore.instance().setIdentifyCard(token, name, idNumber, new PelriTecDelegate.CommonResult() {
                        @Override
                        public void onComplete(PelriTecResult ret, Bundle oth) {
                            dialog.dismiss();
                            if (ret.isOK()) {
                                // Clearing both flags lets the next show of this shared instance
                                // open in registration mode with the back arrow available.
                                isTrialIndentify = false;
                                blockBack = false;
                                // Marks the in-memory user as verified with "1"; nothing in this
                                // method persists that value.
                                PelriTecConfig.user.setIdentify("1");
                                PelriTecToast.showMessage(mActivity, "提交成功");
                                // The account-list dialogs are singletons too, so isAdded tells
                                // whether they are attached right now; dismissAllowingStateLoss
                                // closes them even if the activity has already saved its state.
                                if(PelriTecHBUserListFragment.getInstance().isAdded()){
                                    PelriTecHBUserListFragment.getInstance().dismissAllowingStateLoss();
                                }
                                if(PelriTecHBAccountListFragment.getInstance().isAdded()){
                                    PelriTecHBAccountListFragment.getInstance().dismissAllowingStateLoss();
                                }
                                dismissAllowingStateLoss();
                            } else {
                                // Falls back to a fixed failure text when the server message is
                                // empty.
                                PelriTecToast.showMessage(mActivity, TextUtils.isEmpty(ret.getMsg()) ? "提交失败" : ret.getMsg());
                            }
                        }
                    });
                } else {
                    //注册的时候，走手机注册接口
                    PelriTecCore.instance().mobileIndentifyRegist(uName, uPwd, idNumber, name, new PelriTecDelegate.CommonResult() {
                        @Override
                        public void onComplete(PelriTecResult result, Bundle bundle) {
                            dialog.dismiss();
                            if (result.isOK()) {
                                // Stores the registered name under the "uname" key, then passes
                                // the result and bundle to PelriTecMainActivity.updateUser.
                                PelriTecSharedPUtils.putString(mActivity, "uname", uName);
                                PelriTecToast.showMessage(mActivity, mActivity.getString(PelriTecResourceUtil.getString(mActivity, "ly_unbind_tip")));
                                PelriTecMainActivity.updateUser(mActivity, result, bundle);
                                // Closes the login and sign-in dialogs if they are attached, so a
                                // successful registration leaves none of the auth screens open.
                                if(PelriTecHBLoginFragment.getInstance().isAdded()){
                                    PelriTecHBLoginFragment.getInstance().dismissAllowingStateLoss();
                                }
                                if(PelriTecSignInFragment.getInstance().isAdded()){
                                    PelriTecSignInFragment.getInstance().dismissAllowingStateLoss();
                                }
                                dismissAllowingStateLoss();
                            } else {
                                // Unlike the verification branch, the server message is shown as
                                // it is, with no fallback text.
                                PelriTecToast.showMessage(mActivity, result.getMsg());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs each time the dialog starts, so the reused instance never shows input left from a
     * previous session.
     */
    @Override
    public void onStart() {
        super.onStart();
        cardName.setText("");
        cardNum.setText("");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The null/empty test comes first, so matches is never called on null.
     */
    private boolean isIdCardVaild(String idNumber) {
        if (PelriTecUtils.isNullOrEmpty(idNumber) || !idNumber.matches(ISIDCARD)) {
            return false;
        }
        return true;
    }

    private boolean isNmaeVaild(String name) {
        return !TextUtils.isEmpty(name) && name.matches(ISNAME);
    }

    /**
     * Returns true once the current time reaches 23:59 on the 18th birthday, taken from the ID's
     * birth-date digits.
     */
    private boolean isAdult(String idNumber) {
        // Any length other than 15 or 18 returns false.
        if (TextUtils.isEmpty(idNumber) || 15 != idNumber.length() && 18 != idNumber.length()) {
            return false;
        }
        // For 18 characters this keeps indexes 6 to 13, the eight digits in YYYYMMDD order.
        String birthDay = idNumber.substring(6, idNumber.length() - 4);
        Calendar calendar = Calendar.getInstance();
        // Adds 18 to the year and subtracts 1 from the month because Calendar months start at 0,
        // so month digits 03 become index 2. Seconds and milliseconds keep the current clock
        // values. The default lenient Calendar turns day 29 of month 02 into day 1 of month 03
        // when the target year is not a leap year.
        calendar.set(Integer.parseInt(birthDay.substring(0, 4)) + 18,
                Integer.parseInt(birthDay.substring(4, 6)) - 1,
                Integer.parseInt(birthDay.substring(6)), 23, 59);
        // Zero or positive means the cutoff has already passed, so the check succeeds from that
        // last minute of the birthday onward.
        long interval = System.currentTimeMillis() - calendar.getTimeInMillis();
        return (0 <= interval);
    }

    /**
     * Loading this holder on the first getInstance call creates the single instance lazily.
     */
    private static class PelriTecApproveFragmentHolder {
        private static final PelriTecApproveFragment instance = new PelriTecApproveFragment();
    }
}
