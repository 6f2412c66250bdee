/*
 * Account login page: builds the account and password inputs, wires the quick-login, login,
 * register and forgot-password buttons, and passes login work to an AccountLoginPresenterImpl.
 * Credentials are validated on click before the presenter is called, and invalid input is shown as
 * a failure toast instead. The account field is prefilled from the latest saved login account, or
 * from an "account" argument passed when the page is updated. Both button-toggling pairs from the
 * view interfaces act on the same two buttons, so presenter flows that use either pair block and
 * release the same controls.
 */
package com.u17173.game.operation.user.page.login.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.u17173.game.operation.G17173;
import com.u17173.game.operation.data.DataManager;
import com.u17173.game.operation.event.EventTracker;
import com.u17173.game.operation.user.UserManager;
import com.u17173.game.operation.user.page.PageContainer;
import com.u17173.game.operation.user.page.base.BasePage;
import com.u17173.game.operation.util.EditorActionUtil;
import com.u17173.game.operation.util.FieldChecker;
import com.u17173.game.operation.util.InputBoxFactory;
import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.util.StringUtil;
import com.u17173.game.operation.view.G17173Toast;

public class AccountLoginPage extends BasePage<AccountLoginPresenter> implements AccountLoginView {
    private EditText accountInput;
    private EditText passwordInput;
    private Button quickLoginButton;
    private Button loginButton;

    public AccountLoginPage(PageContainer container) {
        super(container);
    }

    @Override
    protected AccountLoginPresenter createPresenter() {
        // Passes this page as the view, together with the shared user service from DataManager.
        return new AccountLoginPresenterImpl(
                this,
                DataManager.getInstance().getUserService()
        );
    }

    @Override
    public void navigateBack(Bundle args) {
        // Both inputs are emptied whenever the page navigates back, so no typed password stays in
        // the field.
        super.navigateBack(args);
        accountInput.setText("");
        passwordInput.setText("");
    }

    @Override
    public void onCreateView(View view) {
        super.onCreateView(view);
        
        // The autocomplete suggestions are the login accounts that UserManager holds.
        accountInput = InputBoxFactory.createAutoCompleteInputAccount(
                getContainer(),
                ResUtil.getId(getActivity(),"vgInputAccount"),
                ResUtil.getStringId(getActivity(),"g17173_user_input_account_hint"),
                UserManager.getInstance().getLoginAccounts()
        );
        passwordInput = InputBoxFactory.createInputPwd(
                getContainer(),
                ResUtil.getId(getActivity(),"vgInputPassword"),
                ResUtil.getStringId(getActivity(),"g17173_user_input_login_pwd_hint")
        );
        quickLoginButton = (Button) view.findViewById(ResUtil.getId(getActivity(),"btnQuickStart"));
        loginButton = (Button) view.findViewById(ResUtil.getId(getActivity(),"btnLogin"));
        // 设置编辑器完成动作
        EditorActionUtil.setNextAndDone(accountInput, passwordInput);
        quickLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter call comes before the click is tracked; the device id is read from
                // G17173 at click time.
                getPresenter().quickLogin(G17173.getInstance().getDeviceId());
                EventTracker.getInstance().track(getActivity(),"账号登录_点击快速登录");
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginClicked();
            }
        });
        view.findViewById(ResUtil.getId(getActivity(),"btnRegister")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage(2);
                EventTracker.getInstance().track(getActivity(),"账号登录_点击立即注册");
            }
        });
        view.findViewById(ResUtil.getId(getActivity(),"btnForgetPwd")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage(12);
                EventTracker.getInstance().track(getActivity(),"账号登录_点击忘记密码");
            }
        });

        // Prefill happens only when a non-empty latest account exists; otherwise the field keeps
        // its hint.
        String latestLoginAccount = UserManager.getInstance().getLatestLoginAccount();
        if (StringUtil.isNotEmpty(latestLoginAccount)) {
            accountInput.setText(latestLoginAccount);
        }

        // 没有配置链接时隐藏分隔线
        if (G17173.getInstance().getServerConfig().link == null) {
            // INVISIBLE rather than GONE keeps the divider's space in the layout; the null check
            // covers layouts that lack this view.
            View divideView = view.findViewById(ResUtil.getId(getActivity(),"vDivider"));
            if (divideView != null) {
                divideView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onUpdate(Bundle args) {
        super.onUpdate(args);

        // A non-empty "account" argument replaces the account text, clears any old password and
        // moves focus to the password field; null args or an empty value leave the fields
        // unchanged.
        if (args != null) {
            // 填入传入的账号
            String account = args.getString("account");
            if (StringUtil.isNotEmpty(account)) {
                accountInput.setText(account);
                passwordInput.setText("");
                passwordInput.requestFocus();
            }
        }
    }

    @Override
    public void enableButtons() {
        loginButton.setEnabled(true);
        quickLoginButton.setEnabled(true);
    }

    @Override
    public void lockButtons() {
        loginButton.setEnabled(false);
        quickLoginButton.setEnabled(false);
    }

    @Override
    public void disableButtons() {
        loginButton.setEnabled(false);
        quickLoginButton.setEnabled(false);
    }

    @Override
    public void unlockButtons() {
        loginButton.setEnabled(true);
        quickLoginButton.setEnabled(true);
    }

    /**
     * 登录按钮被点击时执行的逻辑
     */
    private void onLoginClicked() {
        String account;
        String password;
        // FieldChecker signals invalid input by throwing IllegalArgumentException, and its message
        // becomes the toast; the account is checked first, so its error wins when both fields are
        // bad, and in that case neither the event nor the presenter call happens.
        try {
            account = FieldChecker.getAccount(accountInput);
            password = FieldChecker.getPassword(passwordInput);
            EventTracker.getInstance().track(getActivity(),"账号登录_点击账号登录");
            getPresenter().login(account, password);
        } catch (IllegalArgumentException e) {
            G17173Toast.getInstance().showFail(e.getMessage());
        }
    }
}
