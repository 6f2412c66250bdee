package com.ixraro.mgp.sdk.rampage.utils.toast.config;

import android.app.Application;

import com.ixraro.mgp.sdk.rampage.utils.toast.ToastParams;

/**
 * desc   :吐司框架策略接口
 */
public interface IToastStrategy {

    /**
     * 在Application初始化的时候需要注册的策略
     */
    void registerStrategy(Application application);

    /**
     * 建议创建Toast的对象
     */
    IToast createToast(ToastParams params);

    /**
     * 显示一个Toast
     */
    void showToast(ToastParams params);

    /**
     * 取消显示Toast
     */
    void cancelToast();
}
