/*
 * Quick-start screen type; it adds nothing to LoginView, whose members the page implements.
 */
package com.u17173.game.operation.user.page.login.simple;

import com.u17173.game.operation.user.page.login.LoginView;

public interface SimpleLoginView extends LoginView {
}
