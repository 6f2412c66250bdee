/*
 * Shows the form for binding a mobile number, with a mobile field, a captcha field, a
 * fetch-captcha link and a bind button. A bind tap validates the fields and passes the mobile, the
 * captcha key and the captcha to the presenter. The presenter reports back through
 * isAccountBindStep and the bind button toggles. The accountBindStep flag is read from the restore
 * bundle. On navigating back it is cleared along with both inputs, so a page shown again starts
 * empty.
 */
package com.u17173.game.operation.user.page.mobile.bind;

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

public class MobileBindPage extends BasePage<MobileBindPresenter> implements MobileBindView {
    private EditText mobileInput;
    private EditText captchaInput;
    private TextView fetchCaptchaView;
    private Button bindButton;
    private AccountCaptcha captchaHelper;
    /**
     * True when the page was opened as a step of account binding; the presenter reads it only to
     * choose which completion event to track.
     */
    private boolean accountBindStep;

    public MobileBindPage(@NonNull PageContainer container) {
        super(container);
    }

    @Nullable
    @Override
    protected MobileBindPresenter createPresenter() {
        return new MobileBindPresenterImpl(this, DataManager.getInstance().getUserService());
    }

    @Override
    public void navigateBack(Bundle bundle) {
        super.navigateBack(bundle);
        mobileInput.setText("");
        captchaInput.setText("");
        accountBindStep = false;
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
        bindButton = (Button) view.findViewById(ResUtil.getId(getActivity(), "btnBindMobile"));
        EditorActionUtil.setNextAndDone(mobileInput, captchaInput);
        // The helper drives the fetch-captcha link and reads the mobile field. Its sender later
        // supplies the captcha key and the captcha check, so it must exist before a bind tap.
        captchaHelper = new AccountCaptcha(this, mobileInput, fetchCaptchaView, "bindPhone", captchaInput);
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: mobile, then captcha key, then captcha. The first invalid
                // field throws IllegalArgumentException, its message is shown as a failure toast,
                // and no request is sent.
                try {
                    String mobile = FieldChecker.getMobile(mobileInput);
                    String captchaKey = FieldChecker.getCaptchaKey(getActivity(), captchaHelper.getSender());
                    String captcha = FieldChecker.getCaptcha(captchaInput, captchaHelper.getSender());
                    getPresenter().bindMobile(mobile, captchaKey, captcha);
                } catch (IllegalArgumentException e) {
                    G17173Toast.getInstance().showFail(e.getMessage());
                }
            }
        });
    }

    @Override
    public void onRestore(Bundle bundle) {
        super.onRestore(bundle);
        // Bundle.getBoolean returns false when the key is absent, so the flag defaults to off.
        accountBindStep = bundle.getBoolean("is_account_bind_step");
    }

    @Override
    public boolean isAccountBindStep() {
        return accountBindStep;
    }

    @Override
    public void disableBindButton() {
        bindButton.setEnabled(false);
    }

    @Override
    public void enableBindButton() {
        bindButton.setEnabled(true);
    }
}
