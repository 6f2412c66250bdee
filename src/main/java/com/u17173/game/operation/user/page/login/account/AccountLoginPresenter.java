/*
 * Presenter contract for the account login page: guest quick login by id, and account-password
 * login.
 */
package com.u17173.game.operation.user.page.login.account;

import com.u17173.game.operation.user.page.base.PagePresenter;

public interface AccountLoginPresenter extends PagePresenter {
    void quickLogin(String id);
    
    void login(String account, String password);
}
