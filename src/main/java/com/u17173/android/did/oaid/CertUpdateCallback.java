package com.u17173.android.did.oaid;

/**
 * OAID 证书更新回调
 */

public interface CertUpdateCallback {

    /**
     * 成功响应回调
     *
     * @param cert 证书字符串
     */
    public void onSuccess(String cert);

    /**
     * 失败响应回调
     *
     * @param message 失败消息
     */
    public void onError(String message);
}
