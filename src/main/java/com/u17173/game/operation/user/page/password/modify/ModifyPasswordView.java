/*
 * Page contract for the change-password form so the presenter can enable or disable its submit
 * button.
 */
package com.u17173.game.operation.user.page.password.modify;

import com.u17173.game.operation.user.page.base.PageHost;

public interface ModifyPasswordView extends PageHost {
    void enableSubmit();

    void disableSubmit();
}
