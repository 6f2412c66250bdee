/*
 * Fetches the customer-service message from UserService and hands its text to the view, and stops
 * fetching once one fetch has succeeded.
 */
package com.u17173.game.operation.user.page.customerservice;

import android.annotation.SuppressLint;

import com.u17173.game.operation.data.UserService;
import com.u17173.game.operation.data.exception.DataServiceExceptionHandler;
import com.u17173.game.operation.data.model.CustomerService;
import com.u17173.game.operation.data.model.Result;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;

public class CustomerServicePresenterImpl implements CustomerServicePresenter {

    private CustomerServiceView view;
    private UserService userService;
    /**
     * Set only on success, so a failed fetch is retried the next time the page is shown; calls
     * made while a request is still pending each start another request.
     */
    private boolean loaded;

    public CustomerServicePresenterImpl(CustomerServiceView view, UserService userService) {
        this.view = view;
        this.userService = userService;
        loaded = false;
    }

    @Override
    @SuppressLint("CheckResult")
    public void loadCustomerService() {
        if (!loaded) {
            ResponseCallback<Result<CustomerService>> callback = new ResponseCallback<Result<CustomerService>>() {

                @Override
                public void onFail(Throwable e) {
                    // Errors go to the shared handler with the view as context, and loaded stays
                    // false.
                    DataServiceExceptionHandler.handle(e, view);
                }

                @Override
                public void onSuccess(Response<Result<CustomerService>> response) {
                    Result<CustomerService> result = response.getModel();
                    CustomerService customerService = result.data;
                    view.showContent(customerService.message);
                    loaded = true;
                }
            };
            userService.getCustomerService(callback);
        }
    }

}
