/*
 * Adds to PageHost what the bind presenter needs: the bind-step flag and the bind button toggles.
 */
package com.u17173.game.operation.user.page.mobile.bind;

import com.u17173.game.operation.user.page.base.PageHost;

public interface MobileBindView extends PageHost {
    boolean isAccountBindStep();

    void disableBindButton();

    void enableBindButton();
}
