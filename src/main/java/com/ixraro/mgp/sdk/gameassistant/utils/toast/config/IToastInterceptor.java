package com.ixraro.mgp.sdk.gameassistant.utils.toast.config;

import com.ixraro.mgp.sdk.gameassistant.utils.toast.ToastParams;

/**
 * Toast 拦截器
 *
 */
public interface IToastInterceptor {

    /**
     * 拦截 Toast
     *
     * @param toast                 显示 Toast 的参数
     * @return                      返回 true 表示拦截掉这次显示
     */
    boolean intercept(ToastParams toast);
}
