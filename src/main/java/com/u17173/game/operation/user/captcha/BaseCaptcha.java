/*
 * Checks the input and starts an SMS captcha send when the countdown button is clicked. Subclasses
 * supply the account, the mobile and whether an account is needed. The button is registered as the
 * sender's listener, so the sender's sending, success and failure reports drive the button's
 * state.
 */
package com.u17173.game.operation.user.captcha;

import android.text.TextUtils;
import android.widget.TextView;

import com.u17173.game.operation.G17173;
import com.u17173.game.operation.user.captcha.sender.CaptchaSender;
import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.util.StringUtil;
import com.u17173.game.operation.view.G17173Toast;

/**
 * 用户验证码
 */
public abstract class BaseCaptcha {

    // 短信发送器
    private CaptchaSender sender;

    // 发送短信验证码的按钮
    private CaptchaCountdownButton captchaButton;

    // 手机号码
    private String mobile;

    protected abstract String getAccount();

    protected abstract String getMobile();

    protected abstract boolean requiresAccount();

    /**
     * 构造函数
     */
    public BaseCaptcha(final TextView view, CaptchaSender sender) {
        this.sender = sender;
        // The countdown length is the captcha refresh time from G17173. The abstract getters run
        // only on click, after subclass constructors have finished.
        this.captchaButton = CaptchaCountdownButton.create(view, G17173.getInstance().getCaptchaRefreshTime(), new CaptchaCountdownButton.SendAction() {
            @Override
            public boolean onSend() {
                // Account stays null when it is not required, and the sender receives null.
                String account = null;
                if (requiresAccount()) {
                    account = getAccount();
                    if (StringUtil.isEmpty(account)) {
                        String message = ResUtil.getString(view.getContext(), "g17173_user_account_not_allow_empty");
                        G17173Toast.getInstance().showFail(message);
                        return false;
                    }
                }

                mobile = getMobile();
                if (TextUtils.isEmpty(mobile)) {
                    String message = ResUtil.getString(view.getContext(), "g17173_user_mobile_not_allow_empty");
                    G17173Toast.getInstance().showFail(message);
                    return false;
                }

                BaseCaptcha.this.sender.sendSms(account, mobile);
                return true;
            }
        });

        // Registered here because the sender throws if it has no listener when it reports
        // progress.
        this.sender.setListener(captchaButton);
    }

    public CaptchaSender getSender() {
        return sender;
    }
}
