package com.ixraro.mgp.sdk.rampage.utils.toast.config;

/**
 * Toast 对象（IToastStrategy 以此为类型）
 */
public interface IToast {
}
