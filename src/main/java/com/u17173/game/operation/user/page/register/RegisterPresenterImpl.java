/*
 * Runs a registration for RegisterView: shows loading, disables the button, and calls
 * UserService.register with a callback that restores both on either outcome. On success it sends
 * the account back through navigateBack, tracks completion with account and uid, reports the uid
 * and shows a success toast. On failure the throwable goes to DataServiceExceptionHandler.
 */
package com.u17173.game.operation.user.page.register;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.u17173.game.operation.data.UserService;
import com.u17173.game.operation.data.exception.DataServiceExceptionHandler;
import com.u17173.game.operation.data.model.Register;
import com.u17173.game.operation.data.model.Result;
import com.u17173.game.operation.event.EventTracker;
import com.u17173.game.operation.util.IdInfoUtil;
import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.view.G17173Toast;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册逻辑中心，处理 {@link RegisterView} 下发的业务需求。
 */
public class RegisterPresenterImpl implements RegisterPresenter {

    private RegisterView view;
    // 数据服务，用于与服务端进行通信。
    private UserService userService;
    private boolean registering = false;

    public RegisterPresenterImpl(RegisterView view, UserService userService) {
        this.view = view;
        this.userService = userService;
    }

    @Override
    public boolean needIdInfo() {
        return IdInfoUtil.isNeedFillIdInfo();
    }

    @SuppressLint("CheckResult")
    @Override
    public void register(final String account, final String pwd, String name, String id) {
        // 打开 loading 页面
        view.showLoading(ResUtil.getString(view.getActivity(), "g17173_user_loading_register"));
        // 禁用注册按钮
        view.disableRegisterButton();
        userService.register(account, pwd, name, id, new ResponseCallback<Result<Register>>() {
            // Both callbacks hide loading and re-enable the button first, so the form is usable
            // again whatever the result.
            @Override
            public void onFail(Throwable throwable) {
                // 隐藏 loading 页面
                view.hideLoading();
                // 启用注册按钮
                view.enableRegisterButton();
                // 处理异常
                DataServiceExceptionHandler.handle(throwable);
            }

            @Override
            public void onSuccess(Response<Result<Register>> response) {
                // 隐藏 loading 页面
                view.hideLoading();
                // 启用注册按钮
                view.enableRegisterButton();

                Bundle args = new Bundle();
                args.putString("account", account);
                // RegisterPage's navigateBack also clears its inputs, and this Bundle carries the
                // new account under "account".
                view.navigateBack(args);
                // The uid from the response model's data feeds both the event parameters and
                // trackRegisterSuccess.
                String uid = response.getModel().data.uid;
                // Capacity 2 matches the two entries put next.
                Map<String, String> param = new HashMap<>(2);
                param.put("account", account);
                param.put("uid", uid);
                // 埋点：注册完成
                EventTracker.getInstance().track(view.getActivity(), "注册_完成注册", param);
                EventTracker.getInstance().trackRegisterSuccess(uid);

                // 提示注册成功
                G17173Toast.getInstance().showSuccess(ResUtil.getString(view.getActivity(), "g17173_user_toast_register_success"));
            }
        });

    }
}
