/*
 * Contract for the presenter that resets a password from the username, new password, captcha key
 * and captcha gathered by the forgot flow.
 */
package com.u17173.game.operation.user.page.password.forget;

import com.u17173.game.operation.user.page.base.PagePresenter;

public interface ForgetPasswordPresenter extends PagePresenter {
    void resetPassword(String username, String password, String key, String captcha);
}
