/*
 * View contract for the management page: draw a user, and switch the logout button off and on
 * around a logout request.
 */
package com.u17173.game.operation.user.page.account.manager;

import com.u17173.game.operation.data.model.User;
import com.u17173.game.operation.user.page.base.PageHost;

public interface ManagerView extends PageHost {

    void showUser(User user);

    void enableLogoutButton();

    void disableLogoutButton();

}
