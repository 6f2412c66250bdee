/*
 * First form step of password recovery: the user enters an account, a mobile number and a captcha
 * fetched through an AccountCaptcha helper, and the next button validates all three and passes
 * them on in a Bundle to page 10. The inputs and the helper are only created in onCreateView, so
 * navigateBack and the click handler depend on it having run first. Returning to the page empties
 * every field.
 */
package com.u17173.game.operation.user.page.password.forget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.u17173.game.operation.event.EventTracker;
import com.u17173.game.operation.user.captcha.AccountCaptcha;
import com.u17173.game.operation.user.page.PageContainer;
import com.u17173.game.operation.user.page.base.BasePage;
import com.u17173.game.operation.user.page.base.PagePresenter;
import com.u17173.game.operation.util.EditorActionUtil;
import com.u17173.game.operation.util.FieldChecker;
import com.u17173.game.operation.util.InputBoxFactory;
import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.view.G17173Toast;

public class ForgetPasswordCaptchaPage extends BasePage {

    private EditText accountInput;
    private EditText mobileInput;
    private EditText captchaInput;
    private TextView fetchCaptchaView;
    /**
     * Built once in onCreateView; its getSender result feeds both captcha checks in the
     * next-button handler.
     */
    private AccountCaptcha captchaHelper;


    public ForgetPasswordCaptchaPage(@NonNull PageContainer container) {
        super(container);
    }


    @Override
    public void navigateBack(Bundle fromBundle) {
        super.navigateBack(fromBundle);
        // Base navigation runs first, then all three inputs are emptied so a return to this page
        // starts from a blank form.
        accountInput.setText("");
        mobileInput.setText("");
        captchaInput.setText("");
    }


    @Override
    public void onCreateView(View rootView) {
        super.onCreateView(rootView);

        accountInput = InputBoxFactory.createInputAccount(
            rootView,
            ResUtil.getId(getActivity(), "vgInputAccount"),
            ResUtil.getStringId(getActivity(), "g17173_user_input_account_hint")
        ).editText;
        mobileInput = InputBoxFactory.createInputMobile(
            rootView,
            ResUtil.getId(getActivity(), "vgInputMobile"),
            ResUtil.getStringId(getActivity(), "g17173_user_input_bind_mobile_hint")
        );
        captchaInput = (EditText) rootView.findViewById(ResUtil.getId(getActivity(), "etCaptcha"));
        fetchCaptchaView = (TextView) rootView.findViewById(ResUtil.getId(getActivity(), "tvFetchCaptcha"));

        // Wires the soft-keyboard actions across account, mobile and captcha inputs in that order.
        EditorActionUtil.setNextAndDone(accountInput, mobileInput, captchaInput);

        // Receives both the account and mobile inputs plus the fetch view; here the first argument
        // is null and the tag is "findPassword", whereas the modify flow passes the page itself,
        // no account input and "resetPassword".
        captchaHelper = new AccountCaptcha(null, accountInput, mobileInput, fetchCaptchaView, "findPassword", captchaInput);

        rootView.findViewById(ResUtil.getId(getActivity(), "btnNext")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each FieldChecker call throws IllegalArgumentException on bad input; the first
                // failure jumps to the toast, so no Bundle is built, no page opens and no event is
                // tracked.
                try {
                    String account = FieldChecker.getAccount(accountInput);
                    String key = FieldChecker.getCaptchaKey(accountInput.getContext(), captchaHelper.getSender());
                    String captcha = FieldChecker.getCaptcha(captchaInput, captchaHelper.getSender());

                    // These three keys are the ones ResetPasswordPage.onRestore reads back, so
                    // renaming one side means renaming the other.
                    Bundle bundle = new Bundle();
                    bundle.putString("username", account);
                    bundle.putString("captcha_key", key);
                    bundle.putString("captcha", captcha);
                    openPageWithExtras(10, bundle);

                    EventTracker.getInstance().track(getActivity(), "忘记密码_完成验证码验证");
                } catch (IllegalArgumentException e) {
                    G17173Toast.getInstance().showFail(e.getMessage());
                }
            }
        });
    }


    @Nullable
    @Override
    protected PagePresenter createPresenter() {
        return null;
    }
}
