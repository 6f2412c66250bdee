/*
 * Submits the name and ID to UserService and applies the result. A verifying flag drops repeat
 * submits while a request is pending. On success it copies the verified fields onto the cached
 * user, saves it, starts the game timer when time limits apply, then navigates back with a refresh
 * flag and notifies the scan-code controller.
 */
package com.u17173.game.operation.user.page.idinfo;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.u17173.game.operation.data.UserService;
import com.u17173.game.operation.data.exception.DataServiceExceptionHandler;
import com.u17173.game.operation.data.model.IdInfo;
import com.u17173.game.operation.data.model.Result;
import com.u17173.game.operation.data.model.User;
import com.u17173.game.operation.event.EventTracker;
import com.u17173.game.operation.user.UserManager;
import com.u17173.game.operation.user.timer.GameTimer;
import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.util.ScanCodeStartController;
import com.u17173.game.operation.view.G17173Toast;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;

public class IdInfoPresenterImpl implements IdInfoPresenter {

    private IdInfoView view;
    private UserService userService;
    /**
     * True from the submit until either callback runs, and cleared on both paths so a failed
     * attempt can be retried.
     */
    private boolean verifying;

    public IdInfoPresenterImpl(IdInfoView view, UserService userService) {
        this.view = view;
        this.userService = userService;
    }

    @SuppressLint("CheckResult")
    @Override
    public void verifyIdInfo(String name, String id) {
        if (!verifying) {
            verifying = true;
            view.showLoading(ResUtil.getString(view.getActivity(), "g17173_user_loading_verify_id_info"));

            ResponseCallback<Result<IdInfo>> callback = new ResponseCallback<Result<IdInfo>>() {
                @Override
                public void onFail(Throwable e) {
                    view.hideLoading();
                    DataServiceExceptionHandler.handle(e, view);
                    verifying = false;
                }

                @Override
                public void onSuccess(Response<Result<IdInfo>> response) {
                    // Cleared at the start of success handling, while the failure path clears it
                    // only after the error has been handled.
                    verifying = false;
                    view.hideLoading();

                    G17173Toast.getInstance().showSuccess(ResUtil.getString(view.getActivity(), "g17173_user_toast_id_info_verify_success"));

                    IdInfo idInfo = response.getModel().data;
                    User user = UserManager.getInstance().getUser();

                    // With no cached user the verified data is not stored and the timer is not
                    // started, but the toast, tracking and navigation still happen.
                    if (user != null) {
                        user.idName = idInfo.idName;
                        user.idNo = idInfo.idNo;
                        user.isRealName = idInfo.isRealName;
                        user.age = idInfo.age;
                        UserManager.getInstance().saveUser(user);

                        if (GameTimer.getInstance().isTimeLimitApplicable()) {
                            GameTimer.getInstance().startTimer();
                        }
                    }

                    EventTracker.getInstance().track(view.getActivity(), "身份信息_完成身份信息补全");

                    Bundle extras = new Bundle();
                    extras.putBoolean("refresh_user", true);
                    // Navigation back happens before the scan-code controller is told of the
                    // success.
                    view.navigateBack(extras);

                    ScanCodeStartController.getInstance().onFillIdInfoSuccess(view);
                }
            };

            userService.verifyIdInfo(name, id, callback);
        }
    }
}
