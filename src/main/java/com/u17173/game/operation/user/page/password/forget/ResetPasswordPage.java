/*
 * Final step of password recovery: it receives username, captcha key and captcha through
 * onRestore, collects a new password twice, and on submit asks a ForgetPasswordPresenterImpl to
 * reset it. The presenter calls back into enableSubmit and disableSubmit, which use the button
 * found in onCreateView, so the view must exist before any submit. Going back to this page clears
 * both password fields.
 */
package com.u17173.game.operation.user.page.password.forget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.u17173.game.operation.data.DataManager;
import com.u17173.game.operation.event.EventTracker;
import com.u17173.game.operation.user.page.PageContainer;
import com.u17173.game.operation.user.page.base.BasePage;
import com.u17173.game.operation.util.EditorActionUtil;
import com.u17173.game.operation.util.FieldChecker;
import com.u17173.game.operation.util.InputBoxFactory;
import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.view.G17173Toast;

public class ResetPasswordPage extends BasePage<ForgetPasswordPresenter> implements ForgetPasswordView {

    /**
     * Filled only by onRestore; Bundle.getString gives null for a missing key, and such a value is
     * passed to resetPassword unchanged.
     */
    private String username;
    private String captchaKey;
    private String captcha;

    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private Button resetButton;


    public ResetPasswordPage(@NonNull PageContainer container) {
        super(container);
    }


    @Nullable
    @Override
    protected ForgetPasswordPresenter createPresenter() {
        // Built with this page as its view, so the presenter's loading, button and goBack calls
        // act on this page.
        return new ForgetPasswordPresenterImpl(this, DataManager.getInstance().getUserService());
    }

    @Override
    public void navigateBack(Bundle fromBundle) {
        super.navigateBack(fromBundle);

        // Only the password fields are cleared; the restored username and captcha values are kept.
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
        resetButton = (Button) rootView.findViewById(ResUtil.getId(getActivity(), "btnResetPassword"));

        EditorActionUtil.setNextAndDone(passwordInput, confirmPasswordInput);

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String newPassword1 = FieldChecker.getPassword(passwordInput);
                    String newPassword2 = FieldChecker.getPassword(confirmPasswordInput);
                    // Each entry first passes the password check on its own, then the two are
                    // compared; a mismatch throws like the other checks and ends at the toast.
                    FieldChecker.checkPasswordIsSame(getActivity(), newPassword1, newPassword2);
                    // Only the first entry is sent, since the check above makes both equal.
                    getPresenter().resetPassword(username, newPassword1, captchaKey, captcha);

                    // Tracked once the request has been started, not when it succeeds; the
                    // presenter records the success event separately.
                    EventTracker.getInstance().track(getActivity(), "忘记密码_点击密码重置");
                } catch (IllegalArgumentException e) {
                    G17173Toast.getInstance().showFail(e.getMessage());
                }
            }
        });
    }

    @Override
    public void onRestore(Bundle bundle) {
        username = bundle.getString("username");
        captchaKey = bundle.getString("captcha_key");
        captcha = bundle.getString("captcha");
    }

    @Override
    public void enableSubmit() {
        resetButton.setEnabled(true);
    }

    @Override
    public void disableSubmit() {
        resetButton.setEnabled(false);
    }
}
