/*
 * Holds the state shared by SMS senders: the view it reports to, the page used for error handling,
 * and the last returned Sms. Subclasses call onSending, then setSms or onError. Each of these
 * throws IllegalArgumentException if no view was set.
 */
package com.u17173.game.operation.user.captcha.sender;

import com.u17173.game.operation.data.exception.DataServiceExceptionHandler;
import com.u17173.game.operation.data.model.Sms;
import com.u17173.game.operation.user.captcha.CaptchaView;
import com.u17173.game.operation.user.page.base.PageHost;

/**
 * 包含账号的短信验证器
 */
public abstract class BaseCaptchaSender implements CaptchaSender {

    private Sms sms;
    private CaptchaView listener;
    private PageHost page;

    public BaseCaptchaSender(PageHost page) {
        this.page = page;
    }

    @Override
    public Sms getSms() {
        return sms;
    }

    public void setSms(Sms sms) {
        if (listener == null) {
            throw new IllegalArgumentException("must be set send listener");
        }

        // Success starts the countdown, which keeps the button disabled.
        listener.startCountdown();
        this.sms = sms;
    }

    @Override
    public void setListener(CaptchaView listener) {
        this.listener = listener;
    }

    public void onError(Throwable error) {
        if (listener == null) {
            throw new IllegalArgumentException("must be set send listener");
        }
        // The error is handled for the page first, then the button is re-enabled so the user can
        // retry.
        DataServiceExceptionHandler.handle(error, page);
        listener.enable();
    }

    public void onSending() {
        if (listener == null) {
            throw new IllegalArgumentException("must be set send listener");
        }
        listener.showSending();
    }
}
