/*
 * Presenter contract for loading the customer-service message.
 */
package com.u17173.game.operation.user.page.customerservice;

import com.u17173.game.operation.user.page.base.PagePresenter;

public interface CustomerServicePresenter extends PagePresenter {

    void loadCustomerService();
}
