/*
 * Declares the one action of the quick-start screen: log in with a device id.
 */
package com.u17173.game.operation.user.page.login.simple;

import com.u17173.game.operation.user.page.base.PagePresenter;

public interface SimpleLoginPresenter extends PagePresenter {
    void quickLogin(String deviceId);
}
