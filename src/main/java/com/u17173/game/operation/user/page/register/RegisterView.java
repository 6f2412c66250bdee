/*
 * Callbacks the registration presenter uses to enable or disable the page's submit button.
 */
package com.u17173.game.operation.user.page.register;

import com.u17173.game.operation.user.page.base.PageHost;

public interface RegisterView extends PageHost {
    void enableRegisterButton();

    void disableRegisterButton();
}
