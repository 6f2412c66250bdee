/*
 * Button states that a captcha sender switches between while sending.
 */
package com.u17173.game.operation.user.captcha;

public interface CaptchaView {

    /**
     * 可以点击
     */
    void enable();

    /**
     * 开始计时
     */
    void startCountdown();

    /**
     * 短信发送中
     */
    void showSending();
}
