/*
 * Contract for submitting a password change with the new password plus the captcha key and captcha
 * from the previous step.
 */
package com.u17173.game.operation.user.page.password.modify;

import com.u17173.game.operation.user.page.base.PagePresenter;

public interface ModifyPasswordPresenter extends PagePresenter {
    void modifyPassword(String password, String key, String captcha);
}
