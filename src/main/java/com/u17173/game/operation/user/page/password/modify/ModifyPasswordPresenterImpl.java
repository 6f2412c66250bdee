/*
 * Submits a password change on behalf of a ModifyPasswordView. Loading is shown and submit
 * disabled before the call, and either callback hides loading and re-enables submit first.
 * Failures go to DataServiceExceptionHandler without the view; success logs out through
 * LoginScheduler, sets the account-login flag, shows a toast, tracks an event and closes the view.
 */
package com.u17173.game.operation.user.page.password.modify;

import android.annotation.SuppressLint;

import com.u17173.game.operation.G17173;
import com.u17173.game.operation.data.UserService;
import com.u17173.game.operation.data.exception.DataServiceExceptionHandler;
import com.u17173.game.operation.data.model.Result;
import com.u17173.game.operation.event.EventTracker;
import com.u17173.game.operation.util.LoginScheduler;
import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.view.G17173Toast;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;

public class ModifyPasswordPresenterImpl implements ModifyPasswordPresenter {

    private ModifyPasswordView view;
    private UserService userService;


    public ModifyPasswordPresenterImpl(ModifyPasswordView view, UserService userService) {
        this.view = view;
        this.userService = userService;
    }


    @SuppressLint("CheckResult")
    @Override
    public void modifyPassword(String password, String key, String captcha) {
        // 请求
        view.showLoading(ResUtil.getString(view.getActivity(), "g17173_user_loading_modify"));
        view.disableSubmit();
        userService.modifyPassword(password, key, captcha, new ResponseCallback<Result>() {
            @Override
            public void onFail(Throwable throwable) {
                view.hideLoading();
                view.enableSubmit();
                // Called with the throwable alone, unlike the forgot flow, which also passes its
                // view.
                DataServiceExceptionHandler.handle(throwable);
            }

            @Override
            public void onSuccess(Response<Result> response) {
                view.hideLoading();
                view.enableSubmit();
                // After a successful change the current login is ended here, and only then is the
                // account-login flag set to true.
                LoginScheduler.logout();

                G17173.getInstance().setAccountLogin(true);

                G17173Toast.getInstance().showSuccess(ResUtil.getString(view.getActivity(), "g17173_user_toast_modify_password_success"));
                EventTracker.getInstance().track(view.getActivity(), "账号管理_完成密码修改");

                // Closes the view in one call instead of stepping back page by page as the forgot
                // flow does.
                view.close();
            }
        });
    }
}
