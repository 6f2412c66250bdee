/*
 * Sends the forgot-password reset request and drives a ForgetPasswordView through it. Loading is
 * shown and submit disabled before the call, and both are undone first in either callback. On
 * failure the throwable goes to DataServiceExceptionHandler together with the view; on success an
 * event is tracked, a success toast shown and the view stepped back three times.
 */
package com.u17173.game.operation.user.page.password.forget;

import android.annotation.SuppressLint;

import com.u17173.game.operation.data.UserService;
import com.u17173.game.operation.data.exception.DataServiceExceptionHandler;
import com.u17173.game.operation.data.model.Result;
import com.u17173.game.operation.event.EventTracker;
import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.view.G17173Toast;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;

public class ForgetPasswordPresenterImpl implements ForgetPasswordPresenter {

    private ForgetPasswordView view;
    private UserService userService;


    public ForgetPasswordPresenterImpl(ForgetPasswordView view, UserService userService) {
        this.view = view;
        this.userService = userService;
    }


    @SuppressLint("CheckResult")
    @Override
    public void resetPassword(String username, String password, String key, String captcha) {
        // 请求
        view.showLoading(ResUtil.getString(view.getActivity(), "g17173_user_loading_reset"));
        // Blocks repeat taps while the request is pending; both callbacks re-enable the button.
        view.disableSubmit();
        userService.forgetPassword(username, password, key, captcha, new ResponseCallback<Result>() {
            @Override
            public void onFail(Throwable throwable) {
                view.hideLoading();
                view.enableSubmit();
                // Loading and submit state are restored before the handler runs, so whatever it
                // shows lands on a usable form.
                DataServiceExceptionHandler.handle(throwable, view);
            }

            @Override
            public void onSuccess(Response<Result> response) {
                view.hideLoading();
                view.enableSubmit();
                // Tracked only here, after the server accepted the reset.
                EventTracker.getInstance().track(view.getActivity(), "忘记密码_完成密码重置");
                G17173Toast.getInstance().showSuccess(ResUtil.getString(view.getActivity(), "g17173_user_toast_reset_success"));
                //连续返回3次，跳过忘记密码流程的3个页面
                view.goBack();
                view.goBack();
                view.goBack();

            }


        });
    }
}
