package com.ixraro.mgp.sdk.rampage.utils.toast.config;

import com.ixraro.mgp.sdk.rampage.utils.toast.ToastParams;

/**
 * desc   :吐司拦截器接口
 */
public interface IToastInterceptor {

    /**
     * 是否拦截将要显示的 Toast
     */
    boolean intercept(ToastParams params);
}
