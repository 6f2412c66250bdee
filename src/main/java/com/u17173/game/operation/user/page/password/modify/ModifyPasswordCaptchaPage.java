/*
 * Captcha step of the password-change flow: the user enters a mobile number and a fetched captcha,
 * and the next button validates them and passes the captcha key and captcha to page 8 in a Bundle.
 * There is no account field, and the AccountCaptcha helper receives this page and the
 * "resetPassword" tag. Views and helper are created in onCreateView, which navigateBack and the
 * click handler rely on.
 */
package com.u17173.game.operation.user.page.password.modify;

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
import com.u17173.game.operation.user.page.base.PageHost;
import com.u17173.game.operation.user.page.base.PagePresenter;
import com.u17173.game.operation.util.EditorActionUtil;
import com.u17173.game.operation.util.FieldChecker;
import com.u17173.game.operation.util.InputBoxFactory;
import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.view.G17173Toast;

public class ModifyPasswordCaptchaPage extends BasePage implements PageHost {

    private EditText mobileInput;
    private EditText captchaInput;
    private TextView fetchCaptchaView;
    private AccountCaptcha captchaHelper;


    public ModifyPasswordCaptchaPage(@NonNull PageContainer container) {
        super(container);
    }


    @Override
    public void navigateBack(Bundle fromBundle) {
        super.navigateBack(fromBundle);

        // Runs after the base navigation; both inputs are emptied so earlier values are not shown
        // on return.
        mobileInput.setText("");
        captchaInput.setText("");
    }


    @Override
    public void onCreateView(View rootView) {
        super.onCreateView(rootView);

        mobileInput = InputBoxFactory.createInputMobile(
            rootView,
            ResUtil.getId(getActivity(), "vgInputMobile"),
            ResUtil.getStringId(getActivity(), "g17173_user_input_bind_mobile_hint")
        );
        captchaInput = (EditText) rootView.findViewById(ResUtil.getId(getActivity(), "etCaptcha"));
        fetchCaptchaView = (TextView) rootView.findViewById(ResUtil.getId(getActivity(), "tvFetchCaptcha"));

        EditorActionUtil.setNextAndDone(mobileInput, captchaInput);

        // Created after the views are found, since it takes the mobile, fetch and captcha views
        // directly.
        captchaHelper = new AccountCaptcha(this, mobileInput, fetchCaptchaView, "resetPassword", captchaInput);

        rootView.findViewById(ResUtil.getId(getActivity(), "btnNext")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Key and code are both checked using the helper's sender; either call can
                    // throw IllegalArgumentException, which skips navigation and tracking and
                    // shows the message instead.
                    String key = FieldChecker.getCaptchaKey(getActivity(), captchaHelper.getSender());
                    String captcha = FieldChecker.getCaptcha(captchaInput, captchaHelper.getSender());

                    // Keys match those ModifyPasswordPage.onRestore reads.
                    Bundle bundle = new Bundle();
                    bundle.putString("captcha_key", key);
                    bundle.putString("captcha", captcha);
                    openPageWithExtras(8, bundle);

                    EventTracker.getInstance().track(getActivity(), "账号管理_完成密码修改验证码验证");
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
