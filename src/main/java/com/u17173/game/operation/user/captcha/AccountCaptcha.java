/*
 * Supplies account and mobile text from input fields to the shared captcha send flow, and requires
 * an account only when the action is "findPassword". It builds its own SMS sender tied to the same
 * action and code field.
 */
package com.u17173.game.operation.user.captcha;

import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.TextView;

import com.u17173.game.operation.data.DataManager;
import com.u17173.game.operation.user.captcha.sender.SmsCaptchaSender;
import com.u17173.game.operation.user.page.base.PageHost;

/**
 * 含有账号的验证码
 */
public class AccountCaptcha extends BaseCaptcha {

    private String action;
    private EditText accountInput;
    @Nullable
    private EditText mobileInput;

    /**
     * @param action 验证码使用场景
     */
    public AccountCaptcha(PageHost page, EditText accountInput, EditText mobileInput, TextView view, String action, EditText codeInput) {
        // The sender is built before the fields below are assigned; this works because the getters
        // run only later, on a button click.
        super(view, new SmsCaptchaSender(page, DataManager.getInstance().getUserService(), action, codeInput));
        this.accountInput = accountInput;
        this.mobileInput = mobileInput;
        this.action = action;
    }

    /**
     * @param action 验证码使用场景
     */
    public AccountCaptcha(PageHost page, EditText mobileInput, TextView view, String action, EditText codeInput) {
        // Passes no account field; getAccount is only called when requiresAccount is true.
        this(page, null, mobileInput, view, action, codeInput);
    }

    @Override
    protected String getAccount() {
        return accountInput.getText().toString();
    }

    @Override
    protected String getMobile() {
        // A missing mobile field gives an empty string, which the send flow rejects with the
        // empty-mobile message.
        return mobileInput == null ? "" : mobileInput.getText().toString();
    }

    @Override
    protected boolean requiresAccount() {
        return "findPassword".equals(action);
    }
}
