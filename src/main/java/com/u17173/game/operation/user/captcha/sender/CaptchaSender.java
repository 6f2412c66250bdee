package com.u17173.game.operation.user.captcha.sender;

import com.u17173.game.operation.data.model.Sms;
import com.u17173.game.operation.user.captcha.CaptchaView;

/**
 * 验证码发送器
 */
public interface CaptchaSender {

    /**
     * 发送短信
     */
    void sendSms(String account, String mobile);

    /**
     * 获取发送的短信及其数据
     */
    Sms getSms();

    /**
     * 设置监听器
     */
    void setListener(CaptchaView listener);
}
