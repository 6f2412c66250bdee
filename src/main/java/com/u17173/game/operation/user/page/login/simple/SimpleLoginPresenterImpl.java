/*
 * Adapts the quick-start screen to the shared QuickLoginPresenter, forwarding each quick login as
 * a guest login keyed by the device id. The view is handed straight to that presenter, so it
 * supplies all of the screen's feedback.
 */
package com.u17173.game.operation.user.page.login.simple;

import com.u17173.game.operation.data.UserService;
import com.u17173.game.operation.user.page.login.QuickLoginPresenter;

public class SimpleLoginPresenterImpl implements SimpleLoginPresenter {
    private QuickLoginPresenter loginPresenter;

    public SimpleLoginPresenterImpl(SimpleLoginView view, UserService userService) {
        loginPresenter = new QuickLoginPresenter(view, userService, 0);
    }

    @Override
    public void quickLogin(String deviceId) {
        loginPresenter.loginAsGuest(deviceId);
    }
}
