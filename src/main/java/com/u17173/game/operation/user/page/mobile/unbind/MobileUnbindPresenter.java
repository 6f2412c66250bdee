/*
 * Declares removing the bound mobile number with a captcha key and the typed code.
 */
package com.u17173.game.operation.user.page.mobile.unbind;

import com.u17173.game.operation.user.page.base.PagePresenter;

public interface MobileUnbindPresenter extends PagePresenter {
    void unbindMobile(String captchaKey, String captcha);
}
