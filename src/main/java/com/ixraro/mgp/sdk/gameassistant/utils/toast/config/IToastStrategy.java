package com.ixraro.mgp.sdk.gameassistant.utils.toast.config;

import android.app.Application;

import com.ixraro.mgp.sdk.gameassistant.utils.toast.ToastParams;

/**
 * Toast 显示策略接口
 */
public interface IToastStrategy {

    /**
     * 注册 Toast 策略
     */
    void registerStrategy(Application application);

    /**
     * 显示 Toast
     */
    void showToast(ToastParams params);

    /**
     * 取消 Toast
     */
    void cancelToast();

    /**
     * 创建 Toast 对象
     */
    IToast createToast(ToastParams params);
}
