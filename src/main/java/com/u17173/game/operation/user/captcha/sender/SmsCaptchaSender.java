/*
 * Sends an SMS captcha through the user service for a fixed action, switching the button to its
 * sending state first. On reply it either starts the countdown and focuses the code field, or
 * handles the error and re-enables the button.
 */
package com.u17173.game.operation.user.captcha.sender;

import android.annotation.SuppressLint;
import android.widget.EditText;

import com.u17173.game.operation.data.UserService;
import com.u17173.game.operation.data.model.Result;
import com.u17173.game.operation.data.model.Sms;
import com.u17173.game.operation.user.page.base.PageHost;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;

public class SmsCaptchaSender extends BaseCaptchaSender {

    // 验证码使用场景
    private String action;
    private UserService userService;
    private EditText codeInput;

    public SmsCaptchaSender(PageHost page, UserService userService, String action, EditText codeInput) {
        super(page);
        this.userService = userService;
        this.action = action;
        this.codeInput = codeInput;
    }

    @SuppressLint("CheckResult")
    @Override
    public void sendSms(String account, String mobile) {
        // Called before the request so the button is disabled while the request is in flight.
        onSending();
        // account is null when the caller did not require one.
        userService.sendSmsCaptcha(account, mobile, action, new ResponseCallback<Result<Sms>>() {
            @Override
            public void onFail(Throwable error) {
                SmsCaptchaSender.this.onError(error);
            }

            @Override
            public void onSuccess(Response<Result<Sms>> response) {
                Sms sms = response.getModel().data;
                SmsCaptchaSender.this.setSms(sms);
                codeInput.requestFocus(); // 聚焦到验证码输入框
            }
        });
    }
}
