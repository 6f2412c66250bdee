/*
 * View contract: a PageHost that can also display the customer-service message text.
 */
package com.u17173.game.operation.user.page.customerservice;

import com.u17173.game.operation.user.page.base.PageHost;

public interface CustomerServiceView extends PageHost {

    void showContent(String msg);
}
