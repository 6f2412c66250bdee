package com.u17173.game.operation;

import com.u17173.game.operation.data.model.RealNameInfo;

/**
 * 实名认证数据回调.
 */
public interface RealNameInfoCallback {

    /**
     * 实名认证数据
     *
     * @param info 实名认证数据
     */
    void onComplete(RealNameInfo info);
}
