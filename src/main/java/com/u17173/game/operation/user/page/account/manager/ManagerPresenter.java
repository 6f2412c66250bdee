/*
 * Contract for the management page: refetch and redraw the user, and log out.
 */
package com.u17173.game.operation.user.page.account.manager;

import com.u17173.game.operation.user.page.base.PagePresenter;

public interface ManagerPresenter extends PagePresenter {

    void refreshUser();

    void logout();

}
