/*
 * Contract the bind page calls to submit binding credentials and to ask whether real-name ID
 * fields must be filled.
 */
package com.u17173.game.operation.user.page.account.bind;

import com.u17173.game.operation.user.page.base.PagePresenter;

public interface BindPresenter extends PagePresenter {

    void bindAccount(String account, String password, String idName, String idNo);

    boolean shouldFillIdInfo();

}
