/*
 * Presenter for account-password login, which also forwards quick login to a QuickLoginPresenter
 * that shares the same view and user service. Login runs two chained requests: a credential login
 * that returns an authorization, then a fetch of the current user. After both succeed, the user is
 * saved with the authorization as its token, along with the typed account; then the buttons are
 * unlocked, the login scheduler is notified, an event is tracked and the view is closed. A failure
 * in either request goes to one failure handler.
 */
package com.u17173.game.operation.user.page.login.account;

import android.annotation.SuppressLint;

import com.u17173.game.operation.data.DataManager;
import com.u17173.game.operation.data.UserService;
import com.u17173.game.operation.data.exception.DataServiceExceptionHandler;
import com.u17173.game.operation.data.exception.G17173MonitorException;
import com.u17173.game.operation.data.model.Login;
import com.u17173.game.operation.data.model.Result;
import com.u17173.game.operation.data.model.User;
import com.u17173.game.operation.event.EventTracker;
import com.u17173.game.operation.user.UserManager;
import com.u17173.game.operation.user.page.login.QuickLoginPresenter;
import com.u17173.game.operation.util.LoginScheduler;
import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.view.G17173Toast;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class AccountLoginPresenterImpl implements AccountLoginPresenter {
    private AccountLoginView view;
    private UserService userService;
    private QuickLoginPresenter quickLoginPresenter;

    public AccountLoginPresenterImpl(AccountLoginView view, UserService userService) {
        this.view = view;
        this.userService = userService;
        // Type 1 makes the quick-login flow track its non-zero completion event name.
        this.quickLoginPresenter = new QuickLoginPresenter(view, userService,1);
    }

    /**
     * Undoes the loading indicator and lockButtons from login so the user can retry, then reports
     * the failure.
     */
    private void handleLoginFailure(Throwable e) {
        view.hideLoading();
        view.unlockButtons();
        LoginScheduler.loginFail();
        DataServiceExceptionHandler.handle(e, view);
        //埋点
        G17173MonitorException.uploadHttpConnectionException("Account login fail!", e);
    }

    @Override
    public void quickLogin(String id) {
        quickLoginPresenter.loginAsGuest(id);

    }

    @SuppressLint("CheckResult")
    @Override
    public void login(final String account, String password) {
        view.showLoading(ResUtil.getString(view.getActivity(),"g17173_user_loading_login"));
        view.lockButtons();

        // Holds the Login between the outer and nested callbacks; it is filled before the user
        // fetch begins.
        final AtomicReference<Login> loginResult = new AtomicReference<>();
        userService.login(account, password, new ResponseCallback<Result<Login>>() {
            @Override
            public void onSuccess(Response<Result<Login>> response) {
                Login loginInfo = response.getModel().data;
                loginResult.set(loginInfo);
                DataManager.getInstance().setAuthorization(loginInfo.getAuthorization());
                
                DataManager.getInstance().getUserService().getUser(new ResponseCallback<Result<User>>() {
                    @Override
                    public void onSuccess(Response<Result<User>> response) {
                        User user = response.getModel().data;
                        user.token = loginResult.get().getAuthorization();
                        UserManager.getInstance().saveUser(user);
                        // The account as typed, not user.name, is what gets saved as a login
                        // account.
                        UserManager.getInstance().saveLoginAccount(account);
                        
                        // Unlike the guest flow, loading and buttons are restored before the
                        // scheduler is notified, and the view closes last.
                        view.hideLoading();
                        view.unlockButtons();
                        // 登录调度操作
                        LoginScheduler.login(user);
                        // Holds one entry, the user's name under "account", which is sent with the
                        // completion event.
                        Map<String, String> mapString = new HashMap<String, String>(1);
                        mapString.put("account", user.name);
                        EventTracker.getInstance().track(
                                view.getActivity(),"账号登录_完成账号登录", mapString
                        );
                        G17173Toast.getInstance().showSuccess(ResUtil.getString(view.getActivity(),"g17173_login_success"));
                        view.close();
                    }

                    @Override
                    public void onFail(Throwable e) {
                        handleLoginFailure(e);
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                handleLoginFailure(e);
            }
        });
    }
}
