/*
 * View contract for the bind page: page host operations plus switching the bind button on and off.
 */
package com.u17173.game.operation.user.page.account.bind;

import com.u17173.game.operation.user.page.base.PageHost;

public interface BindView extends PageHost {

    void disableButton();

    void enableButton();

}
