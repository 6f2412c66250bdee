/*
 * Shows the form for removing a bound mobile number, with a mobile field, a captcha field, a
 * fetch-captcha link and an unbind button. An unbind tap validates the captcha key and code and
 * hands them to the presenter. The presenter toggles the button through the view interface. Going
 * back clears both inputs.
 */
package com.u17173.game.operation.user.page.mobile.unbind;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.u17173.game.operation.data.DataManager;
import com.u17173.game.operation.user.captcha.AccountCaptcha;
import com.u17173.game.operation.user.page.PageContainer;
import com.u17173.game.operation.user.page.base.BasePage;
import com.u17173.game.operation.util.EditorActionUtil;
import com.u17173.game.operation.util.FieldChecker;
import com.u17173.game.operation.util.InputBoxFactory;
import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.view.G17173Toast;

public class MobileUnbindPage extends BasePage<MobileUnbindPresenter> implements MobileUnbindView {

    private EditText mobileInput;
    private EditText captchaInput;
    private TextView fetchCaptchaView;
    /**
     * Kept so the presenter can disable it during a request and enable it again when a callback
     * arrives.
     */
    private Button unbindButton;
    private AccountCaptcha captchaHelper;

    public MobileUnbindPage(@NonNull PageContainer container) {
        super(container);
    }

    @Nullable
    @Override
    protected MobileUnbindPresenter createPresenter() {
        return new MobileUnbindPresenterImpl(this, DataManager.getInstance().getUserService());
    }

    @Override
    public void navigateBack(Bundle bundle) {
        // Clearing after the superclass call leaves the fields empty if this page is shown again.
        super.navigateBack(bundle);
        mobileInput.setText("");
        captchaInput.setText("");
    }

    @Override
    public void onCreateView(View view) {
        super.onCreateView(view);
        mobileInput = InputBoxFactory.createInputMobile(
                view,
                ResUtil.getId(getActivity(), "vgInputMobile"),
                ResUtil.getStringId(getActivity(), "g17173_user_input_bind_mobile_hint")
        );
        captchaInput = (EditText) view.findViewById(ResUtil.getId(getActivity(), "etCaptcha"));
        fetchCaptchaView = (TextView) view.findViewById(ResUtil.getId(getActivity(), "tvFetchCaptcha"));
        unbindButton = (Button) view.findViewById(ResUtil.getId(getActivity(), "btnUnbindMobile"));

        EditorActionUtil.setNextAndDone(mobileInput, captchaInput);
        // The mobile field goes only to the captcha helper; the unbind request itself carries just
        // the captcha key and code taken through the helper's sender.
        captchaHelper = new AccountCaptcha(this, mobileInput, fetchCaptchaView, "unbindPhone", captchaInput);
        unbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The captcha key is checked before the code. Whichever check throws
                    // IllegalArgumentException first has its message shown as a failure toast, and
                    // no request is made.
                    String captchaKey = FieldChecker.getCaptchaKey(getActivity(), captchaHelper.getSender());
                    String captcha = FieldChecker.getCaptcha(captchaInput, captchaHelper.getSender());
                    getPresenter().unbindMobile(captchaKey, captcha);
                } catch (IllegalArgumentException e) {
                    G17173Toast.getInstance().showFail(e.getMessage());
                }
            }
        });
    }

    @Override
    public void disableUnbindButton() {
        unbindButton.setEnabled(false);
    }

    @Override
    public void enableUnbindButton() {
        unbindButton.setEnabled(true);
    }
}
