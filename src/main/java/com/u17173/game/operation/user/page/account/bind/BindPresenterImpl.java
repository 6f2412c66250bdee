/*
 * Sends the bind request through UserService and drives the page around it: it shows loading and
 * disables the button first, then undoes both in either callback. On success it saves the account
 * name and refetches the user. Only when that fetch succeeds does it navigate back with the
 * refresh_user flag, so the previous page redraws. The game timer is cancelled before the fetch
 * and restarted after it when the time limit applies. shouldFillIdInfo combines the cached user,
 * the global requirement flag and the user's missing ID info.
 */
package com.u17173.game.operation.user.page.account.bind;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.u17173.game.operation.data.UserService;
import com.u17173.game.operation.data.exception.DataServiceExceptionHandler;
import com.u17173.game.operation.data.model.Login;
import com.u17173.game.operation.data.model.Result;
import com.u17173.game.operation.data.model.User;
import com.u17173.game.operation.event.EventTracker;
import com.u17173.game.operation.user.UserManager;
import com.u17173.game.operation.user.timer.GameTimer;
import com.u17173.game.operation.util.IdInfoUtil;
import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.util.ScanCodeStartController;
import com.u17173.game.operation.view.G17173Toast;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;

public class BindPresenterImpl implements BindPresenter {

    private BindView view;
    private UserService userService;

    public BindPresenterImpl(BindView view, UserService userService) {
        this.view = view;
        this.userService = userService;
    }

    @SuppressLint("CheckResult")
    @Override
    public void bindAccount(final String account, String password, String idName, String idNo) {
        view.showLoading(ResUtil.getString(view.getActivity(), "g17173_user_loading_bind"));
        view.disableButton();

        userService.bindAccount(account, password, idName, idNo, new ResponseCallback<Result<Login>>() {
            @Override
            public void onFail(Throwable e) {
                // The loading state and button are restored before the error is handled, so the
                // form can be retried after a failure.
                view.hideLoading();
                view.enableButton();
                DataServiceExceptionHandler.handle(e, view);
            }

            @Override
            public void onSuccess(Response<Result<Login>> response) {
                // The success toast and event report further down run as soon as fetchUser is
                // started; they do not wait for the fetch to finish.
                view.hideLoading();
                view.enableButton();

                // The timer is cancelled here and started again only in the fetch's success
                // callback; if the fetch fails, it stays cancelled.
                if (GameTimer.getInstance().isTimeLimitApplicable()) {
                    GameTimer.getInstance().cancelTimer(true);
                }

                // 保存账号名
                UserManager.getInstance().saveLoginAccount(account);

                // 拉取用户信息并刷新
                UserManager.getInstance().fetchUser(new UserManager.FetchUserCallback() {
                    @Override
                    public void onFail() {
                        // On fetch failure the page goes back without the refresh_user bundle, so
                        // the previous page is not asked to redraw.
                        view.goBack();
                    }

                    @Override
                    public void onSuccess(User user) {
                        if (GameTimer.getInstance().isTimeLimitApplicable()) {
                            GameTimer.getInstance().startTimer();
                        }
                        Bundle bundle = new Bundle();
                        // ManagerPage.onUpdate reads this key and redraws the cached user when it
                        // is true.
                        bundle.putBoolean("refresh_user", true);
                        view.navigateBack(bundle);
                        ScanCodeStartController.getInstance().onBindAccountSuccess(view);
                    }
                });

                // 提示绑定成功
                G17173Toast.getInstance().showSuccess(
                        ResUtil.getString(view.getActivity(), "g17173_user_toast_bind_success")
                );

                // 请求行为数据上报
                EventTracker.getInstance().track(view.getActivity(),
                        "\u8d26\u53f7\u7ba1\u7406_\u5b8c\u6210\u8d26\u53f7\u7ed1\u5b9a");
            }
        });
    }

    @Override
    public boolean shouldFillIdInfo() {
        User user = UserManager.getInstance().getUser();
        // A missing user gives false, so with no logged-in user the ID fields are hidden and null
        // ID values are sent.
        return user != null
                && IdInfoUtil.isNeedFillIdInfo()
                && !user.hasIdInfo();
    }

}
