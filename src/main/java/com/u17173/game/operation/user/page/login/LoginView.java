/*
 * A page-host contract that also lets a login flow switch its action buttons on and off.
 */
package com.u17173.game.operation.user.page.login;

import com.u17173.game.operation.user.page.base.PageHost;

public interface LoginView extends PageHost {
    void enableButtons();

    void disableButtons();
}
