/*
 * Adds to PageHost the unbind button toggles that the unbind presenter calls around its request.
 */
package com.u17173.game.operation.user.page.mobile.unbind;

import com.u17173.game.operation.user.page.base.PageHost;

public interface MobileUnbindView extends PageHost {
    void disableUnbindButton();

    void enableUnbindButton();
}
