package com.u17173.game.operation;

import com.u17173.game.operation.data.model.User;

/**
 * 校验 Token 成功事件.
 */
public interface VerifyTokenCallback {
    // Token 校验成功回调
    void onSuccess(User user);
}
