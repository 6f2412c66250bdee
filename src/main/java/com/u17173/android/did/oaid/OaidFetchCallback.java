package com.u17173.android.did.oaid;

/**
 * OAID 获取回调
 */

public interface OaidFetchCallback {

    /**
     * 获取 OAID 成功回调
     *
     * @param oaid OAID
     */
    public void onSuccess(String oaid);

    /**
     * 获取 OAID 失败回调
     *
     * @param errorCode 错误码 {@link OaidFetchErrorCode}
     * @param message   错误信息
     */
    public void onError(int errorCode, String message);
}
