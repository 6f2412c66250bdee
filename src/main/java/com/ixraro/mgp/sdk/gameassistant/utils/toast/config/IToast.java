package com.ixraro.mgp.sdk.gameassistant.utils.toast.config;

/**
 * Toast 对象（IToastStrategy 以此为类型）
 */
public interface IToast {
}
