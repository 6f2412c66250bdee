package com.ixraro.mgp.sdk.rampage.utils.toast;

/**
 * Toast 参数（toast/config 的接口以此为类型）
 */
public class ToastParams {
}
