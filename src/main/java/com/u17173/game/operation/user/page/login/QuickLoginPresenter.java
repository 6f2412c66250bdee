/*
 * Runs a guest login as two chained requests: first a guest login that returns an authorization,
 * then a fetch of the guest user. The view's buttons are disabled and a loading indicator is shown
 * before the first request. When both requests succeed, the user is saved with the authorization
 * as its token, events are tracked, the login scheduler is notified and the view is closed. A
 * failure at either stage goes to one shared failure handler. The loginType given at construction
 * only chooses which completion event name is tracked.
 */
package com.u17173.game.operation.user.page.login;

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
import com.u17173.game.operation.util.LoginScheduler;
import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.view.G17173Toast;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 快速（游客）登录。
 */
public class QuickLoginPresenter {
    private LoginView view;
    private UserService userService;
    /**
     * 0 selects the first completion event name below; any other value selects the second.
     */
    private int loginType;

    public QuickLoginPresenter(LoginView view, UserService userService, int loginType) {
        this.view = view;
        this.userService = userService;
        this.loginType = loginType;
    }

    /**
     * Both request stages use this handler; it re-enables the buttons that loginAsGuest disabled
     * so the user can retry, and tells LoginScheduler that the attempt failed.
     */
    private void handleLoginFailure(Throwable e) {
        view.hideLoading();
        LoginScheduler.loginFail();
        view.enableButtons();
        DataServiceExceptionHandler.handle(e, view);
        //埋点
        G17173MonitorException.uploadHttpConnectionException("Quick login fail!", e);
    }

    @SuppressLint("CheckResult")
    public void loginAsGuest(String deviceId) {
        // 请求期间禁用按钮
        view.disableButtons();
        view.showLoading(ResUtil.getString(view.getActivity(),"g17173_user_loading_login"));

        // Carries the Login from the outer callback to the nested one; it is set before the user
        // fetch starts, so the inner get sees the stored value.
        final AtomicReference<Login> loginResult = new AtomicReference<>();
        userService.loginByGuest(deviceId, new ResponseCallback<Result<Login>>() {
            @Override
            public void onSuccess(Response<Result<Login>> response) {
                loginResult.set(response.getModel().data);
                // The authorization is stored before the guest-user fetch is issued.
                DataManager.getInstance().setAuthorization(response.getModel().data.getAuthorization());
                // 拉取游客用户信息
                DataManager.getInstance().getUserService().getGuestUser(new ResponseCallback<Result<User>>() {
                    @Override
                    public void onSuccess(Response<Result<User>> response) {
                        User user = response.getModel().data;
                        user.token = loginResult.get().getAuthorization();
                        UserManager.getInstance().saveUser(user);

                        // 如果是第一次登录，提交注册成功事件
                        Login loginInfo = loginResult.get();
                        if (loginInfo != null && loginInfo.isNew()) {
                            EventTracker.getInstance().trackRegisterSuccess(
                                    user.id);
                        }
                        
                        // 快速登录事件
                        if(loginType == 0){
                            EventTracker.getInstance().track(view.getActivity(),"快速登录_完成快速登录");
                        }else{
                            EventTracker.getInstance().track(view.getActivity(),"账号登录_完成快速登录");
                        }
                        
                        G17173Toast.getInstance().showSuccess(ResUtil.getString(view.getActivity(),"g17173_login_success"));
                        // 登录调度操作
                        LoginScheduler.login(user);

                        // Loading is hidden and the view is closed only after the scheduler has
                        // been notified; the buttons are re-enabled last.
                        view.hideLoading();
                        view.close();
                        view.enableButtons();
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
