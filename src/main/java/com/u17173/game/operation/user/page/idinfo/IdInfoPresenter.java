/*
 * Presenter contract for submitting a name and ID number for verification.
 */
package com.u17173.game.operation.user.page.idinfo;

import com.u17173.game.operation.user.page.base.PagePresenter;

public interface IdInfoPresenter extends PagePresenter {

    void verifyIdInfo(String name, String id);
}
