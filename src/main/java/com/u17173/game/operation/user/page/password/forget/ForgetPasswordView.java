/*
 * Page contract for the reset form, letting the presenter toggle its submit button.
 */
package com.u17173.game.operation.user.page.password.forget;

import com.u17173.game.operation.user.page.base.PageHost;

public interface ForgetPasswordView extends PageHost {
    void enableSubmit();

    void disableSubmit();
}
