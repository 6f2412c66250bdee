/*
 * Callbacks reporting a login with its result, and a logout.
 */
package com.u17173.game.operation.user;

import com.u17173.game.operation.data.model.LoginResult;

public interface LoginStateListener {
    void onLogin(LoginResult result);
    void onLogout();
}
