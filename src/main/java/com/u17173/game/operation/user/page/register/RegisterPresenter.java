/*
 * Presenter contract for registration: whether name and ID are required, and submitting the form.
 */
package com.u17173.game.operation.user.page.register;

import com.u17173.game.operation.user.page.base.PagePresenter;

public interface RegisterPresenter extends PagePresenter {

    boolean needIdInfo();

    void register(String account, String pwd, String name, String id);
}
