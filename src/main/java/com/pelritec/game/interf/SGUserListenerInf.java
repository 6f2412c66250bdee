/*
 * Told of login and logout outcomes, each carried as SGResult.
 */
package com.pelritec.game.interf;

import com.pelritec.game.model.SGResult;

public interface SGUserListenerInf {

    void onLogin(SGResult result);

    void onLogout(SGResult result);
}
