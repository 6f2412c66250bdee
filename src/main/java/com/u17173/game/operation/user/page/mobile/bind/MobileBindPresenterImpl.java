/*
 * Sends a bind request and turns its outcome into page feedback. Before the request it shows a
 * loading indicator and disables the button, and both callbacks undo these two steps. On success
 * the cached user gets the new mobile and the page goes back with a refresh flag. On failure the
 * error goes to the shared exception handler.
 */
package com.u17173.game.operation.user.page.mobile.bind;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.u17173.game.operation.data.UserService;
import com.u17173.game.operation.data.exception.DataServiceExceptionHandler;
import com.u17173.game.operation.data.model.Result;
import com.u17173.game.operation.data.model.User;
import com.u17173.game.operation.event.EventTracker;
import com.u17173.game.operation.user.UserManager;
import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.view.G17173Toast;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;

public class MobileBindPresenterImpl implements MobileBindPresenter {
    private MobileBindView view;
    private UserService userService;

    public MobileBindPresenterImpl(MobileBindView view, UserService userService) {
        this.view = view;
        this.userService = userService;
    }

    @SuppressLint("CheckResult")
    @Override
    public void bindMobile(final String mobile, String captchaKey, String captcha) {
        view.showLoading(ResUtil.getString(view.getActivity(), "g17173_user_loading_bind"));
        view.disableBindButton();
        // Only the captcha key and the code go to the service. The mobile is kept here just to
        // update the cached user after success, which is why the anonymous callback needs it
        // final.
        userService.bindMobile(captchaKey, captcha, new ResponseCallback<Result>() {
            @Override
            public void onSuccess(Response<Result> response) {
                User user = UserManager.getInstance().getUser();

                // With no cached user the local update is skipped, but the toast, tracking and
                // navigation still run.
                if (user != null) {
                    user.mobile = mobile;
                    UserManager.getInstance().saveUser(user);
                }

                view.hideLoading();
                view.enableBindButton();
                G17173Toast.getInstance().showSuccess(ResUtil.getString(view.getActivity(), "g17173_user_bind_success"));

                if (view.isAccountBindStep()) {
                    EventTracker.getInstance().track(view.getActivity(), "账号管理_绑定账号_完成手机绑定");
                } else {
                    EventTracker.getInstance().track(view.getActivity(), "账号管理_完成手机绑定");
                }

                Bundle bundle = new Bundle();
                bundle.putBoolean("refresh_user", true);
                view.navigateBack(bundle);
            }

            @Override
            public void onFail(Throwable e) {
                view.hideLoading();
                view.enableBindButton();
                DataServiceExceptionHandler.handle(e, view);
            }
        });
    }
}
