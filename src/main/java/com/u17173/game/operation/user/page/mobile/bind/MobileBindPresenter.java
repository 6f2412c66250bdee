/*
 * Declares binding a mobile number with a captcha key and the code the user typed.
 */
package com.u17173.game.operation.user.page.mobile.bind;

import com.u17173.game.operation.user.page.base.PagePresenter;

public interface MobileBindPresenter extends PagePresenter {
    void bindMobile(String mobile, String captchaKey, String captcha);
}
