/*
 * Handles user refresh and logout for the management page. refreshUser refetches only when a
 * cached user exists and is valid, redraws on success and ignores failure. logout chooses the
 * guest or account request by user type. Both requests show loading and disable the logout button,
 * then undo both in each callback. On success each runs LoginScheduler.logout, reports an event
 * and closes the page.
 */
package com.u17173.game.operation.user.page.account.manager;

import android.annotation.SuppressLint;

import com.u17173.game.operation.data.DataManager;
import com.u17173.game.operation.data.UserService;
import com.u17173.game.operation.data.exception.DataServiceExceptionHandler;
import com.u17173.game.operation.data.model.Result;
import com.u17173.game.operation.data.model.User;
import com.u17173.game.operation.event.EventTracker;
import com.u17173.game.operation.user.UserManager;
import com.u17173.game.operation.util.LoginScheduler;
import com.u17173.game.operation.util.ResUtil;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;

public class ManagerPresenterImpl implements ManagerPresenter {

    private ManagerView view;
    private UserService userService;

    public ManagerPresenterImpl(ManagerView view, UserService userService) {
        this.view = view;
        this.userService = userService;
    }

    @SuppressLint("CheckResult")
    private void loadUser() {
        UserManager.getInstance().fetchUser(new UserManager.FetchUserCallback() {
            @Override
            public void onFail() {
            }

            @Override
            public void onSuccess(User user) {
                view.showUser(user);
            }
        });
    }

    @SuppressLint("CheckResult")
    private void logoutAccount() {
        view.showLoading(ResUtil.getString(view.getActivity(), "g17173_user_loading_logout"));
        view.disableLogoutButton();

        // Unlike logoutGuest, this request goes through the injected userService rather than
        // fetching one from DataManager.
        userService.logout(new ResponseCallback<Result>() {
            @Override
            public void onFail(Throwable e) {
                view.hideLoading();
                view.enableLogoutButton();
                // The error is handled without the view here, while the guest path passes the view
                // to the handler.
                DataServiceExceptionHandler.handle(e);
            }

            @Override
            public void onSuccess(Response<Result> response) {
                view.hideLoading();
                view.enableLogoutButton();

                // The session is cleared before the event report and before the page closes.
                LoginScheduler.logout();

                // 请求行为数据上报
                EventTracker.getInstance().track(view.getActivity(),
                        "\u8d26\u53f7\u7ba1\u7406_\u5b8c\u6210\u9000\u51fa\u767b\u5f55");

                view.close();
            }
        });
    }

    @SuppressLint("CheckResult")
    private void logoutGuest() {
        view.showLoading(ResUtil.getString(view.getActivity(), "g17173_user_loading_logout"));
        view.disableLogoutButton();

        DataManager.getInstance().getUserService().logoutByGuest(new ResponseCallback<Result>() {
            @Override
            public void onFail(Throwable throwable) {
                view.hideLoading();
                view.enableLogoutButton();

                // 退出失败提示
                DataServiceExceptionHandler.handle(throwable, view);
            }

            @Override
            public void onSuccess(Response<Result> response) {
                view.hideLoading();
                view.enableLogoutButton();

                LoginScheduler.logout();

                // 请求行为数据上报
                EventTracker.getInstance().track(view.getActivity(),
                        "\u8d26\u53f7\u7ba1\u7406_\u5b8c\u6210\u9000\u51fa\u767b\u5f55");

                view.close();
            }
        });
    }

    @Override
    public void refreshUser() {
        User user = UserManager.getInstance().getUser();
        // A missing or invalid user skips the fetch, so nothing is redrawn.
        if (user != null && user.isValid()) {
            loadUser();
        }
    }

    @Override
    public void logout() {
        User user = UserManager.getInstance().getUser();
        // With no cached user nothing is sent and the logout button stays enabled.
        if (user != null) {
            if (user.isGuest()) {
                logoutGuest();
            }  else {
                logoutAccount();
            }
        }
    }

}
