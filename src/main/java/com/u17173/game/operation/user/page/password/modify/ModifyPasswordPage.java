/*
 * Form for choosing a new password in the change flow: captcha key and captcha arrive through
 * onRestore, the two password fields are validated and compared on submit, and a
 * ModifyPasswordPresenterImpl sends the change. The presenter toggles submitButton through
 * enableSubmit and disableSubmit and closes the page on success. Going back to this page clears
 * both fields.
 */
package com.u17173.game.operation.user.page.password.modify;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.u17173.game.operation.data.DataManager;
import com.u17173.game.operation.user.page.PageContainer;
import com.u17173.game.operation.user.page.base.BasePage;
import com.u17173.game.operation.util.EditorActionUtil;
import com.u17173.game.operation.util.FieldChecker;
import com.u17173.game.operation.util.InputBoxFactory;
import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.view.G17173Toast;

public class ModifyPasswordPage extends BasePage<ModifyPasswordPresenter> implements ModifyPasswordView {

    /**
     * Set from the incoming Bundle in onRestore; null if the key is absent.
     */
    private String captchaKey;

    private String captcha;

    private EditText passwordInput;

    private EditText confirmPasswordInput;

    private Button submitButton;

    public ModifyPasswordPage(@NonNull PageContainer container) {
        super(container);
    }


    @Nullable
    @Override
    protected ModifyPasswordPresenter createPresenter() {
        // Built with this page as its view, so the presenter's loading, button and close calls act
        // here.
        return new ModifyPasswordPresenterImpl(this, DataManager.getInstance().getUserService());
    }

    @Override
    public void navigateBack(Bundle fromBundle) {
        super.navigateBack(fromBundle);

        // Requires onCreateView to have run, since both inputs are assigned there.
        passwordInput.setText("");
        confirmPasswordInput.setText("");
    }

    @Override
    public void onCreateView(View rootView) {
        super.onCreateView(rootView);

        passwordInput = InputBoxFactory.createInputPwd(
            rootView,
            ResUtil.getId(getActivity(), "vgInputNewPwd1"),
            ResUtil.getStringId(getActivity(), "g17173_user_input_password_hint")
        );
        confirmPasswordInput = InputBoxFactory.createInputPwd(
            rootView,
            ResUtil.getId(getActivity(), "vgInputNewPwd2"),
            ResUtil.getStringId(getActivity(), "g17173_user_input_same_password_hint")
        );
        submitButton = (Button) rootView.findViewById(ResUtil.getId(getActivity(), "btnModifyPwd"));

        EditorActionUtil.setNextAndDone(passwordInput, confirmPasswordInput);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String newPassword1 = FieldChecker.getPassword(passwordInput);
                    String newPassword2 = FieldChecker.getPassword(confirmPasswordInput);
                    // Throws on mismatch; the catch turns it into a failure toast and no request
                    // is made.
                    FieldChecker.checkPasswordIsSame(getActivity(), newPassword1, newPassword2);
                    // Sends the first entry only, the check above having made both equal; no event
                    // is tracked here, as the presenter tracks on success.
                    getPresenter().modifyPassword(newPassword1, captchaKey, captcha);
                } catch (IllegalArgumentException e) {
                    G17173Toast.getInstance().showFail(e.getMessage());
                }
            }
        });
    }

    @Override
    public void onRestore(Bundle args) {
        captchaKey = args.getString("captcha_key");
        captcha = args.getString("captcha");
    }

    @Override
    public void enableSubmit() {
        // Relies on submitButton from onCreateView; the presenter calls this once its request
        // finishes.
        submitButton.setEnabled(true);
    }

    @Override
    public void disableSubmit() {
        submitButton.setEnabled(false);
    }
}
