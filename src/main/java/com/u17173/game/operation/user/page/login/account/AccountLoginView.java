/*
 * A login view with a second pair of button toggles, used by the account login presenter.
 */
package com.u17173.game.operation.user.page.login.account;

import com.u17173.game.operation.user.page.login.LoginView;

public interface AccountLoginView extends LoginView {
    void lockButtons();

    void unlockButtons();
}
