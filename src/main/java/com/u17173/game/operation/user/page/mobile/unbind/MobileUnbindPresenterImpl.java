/*
 * Sends an unbind request and maps its result onto the page. Before the call it shows a loading
 * indicator and disables the unbind button, and each callback undoes both. On success it blanks
 * the cached user's mobile, saves the user, shows a toast, records a tracking event and goes back
 * with a refresh flag. A failure goes to the shared exception handler.
 */
package com.u17173.game.operation.user.page.mobile.unbind;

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

public class MobileUnbindPresenterImpl implements MobileUnbindPresenter {
    private MobileUnbindView view;
    private UserService userService;

    public MobileUnbindPresenterImpl(MobileUnbindView view, UserService userService) {
        this.view = view;
        this.userService = userService;
    }

    @SuppressLint("CheckResult")
    @Override
    public void unbindMobile(String captchaKey, String captcha) {
        view.showLoading(ResUtil.getString(view.getActivity(), "g17173_user_loading_unbind"));
        view.disableUnbindButton();
        userService.unbindMobile(captchaKey, captcha, new ResponseCallback<Result>() {
            @Override
            public void onSuccess(Response<Result> response) {
                User user = UserManager.getInstance().getUser();

                if (user != null) {
                    // The mobile is set to an empty string rather than null. With no cached user
                    // this update is skipped, while the rest of the success path still runs.
                    user.mobile = "";
                    UserManager.getInstance().saveUser(user);
                }

                view.hideLoading();
                view.enableUnbindButton();
                G17173Toast.getInstance().showSuccess(ResUtil.getString(view.getActivity(), "g17173_user_unbind_success"));
                EventTracker.getInstance().track(view.getActivity(), "账号管理_完成手机解绑");

                Bundle bundle = new Bundle();
                // Passes refresh_user set to true to the page being returned to.
                bundle.putBoolean("refresh_user", true);
                view.navigateBack(bundle);
            }

            @Override
            public void onFail(Throwable e) {
                view.hideLoading();
                view.enableUnbindButton();
                DataServiceExceptionHandler.handle(e, view);
            }
        });
    }
}
