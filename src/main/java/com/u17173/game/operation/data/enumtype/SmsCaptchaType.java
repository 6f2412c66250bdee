/*
 * Scenario strings for UserService.sendSmsCaptcha, whose scenario parameter carries this
 * annotation; the compiler drops it, so nothing checks it at run time.
 */
package com.u17173.game.operation.data.enumtype;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SmsCaptchaType {

    /**
     * 修改密码
     */
    String MODIFY_PASSWORD = "resetPassword";

    /**
     * 忘记密码
     */
    String FORGET_PASSWORD = "findPassword";

    /**
     * 绑定手机号
     */
    String BIND_MOBILE = "bindPhone";

    /**
     * 解绑手机号
     */
    String UNBIND_MOBILE = "unbindPhone";
}
