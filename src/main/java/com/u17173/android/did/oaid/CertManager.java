package com.u17173.android.did.oaid;

/**
 * OAID 证书管理者
 */

public interface CertManager {

    /**
     * 初始化证书
     */
    public void initCert();

    /**
     * 更新证书
     */
    public void updateCert();
}
