package com.u17173.android.did.oaid;

/**
 * OAID 获取错误码
 */

public interface OaidFetchErrorCode {

    /**
     * 加载证书失败
     */
    public static final int LOAD_CERT_ERROR = -1001;

    /**
     * 初始化证书失败
     */
    public static final int INIT_CERT_ERROR = -1002;

    /**
     * OAID 获取不支持
     */
    public static final int OAID_NOT_SUPPORT = -1003;

    /**
     * OAID 获取受限
     */
    public static final int OAID_LIMITED = -1004;

    /**
     * 初始化 SDK 失败
     */
    public static final int INIT_SDK_ERROR = -1005;

    /**
     * 加载配置失败
     */
    public static final int LOAD_CONFIG_ERROR = -1006;

    /**
     * 设备不支持
     */
    public static final int DEVICE_NOT_SUPPORT = -1007;

    /**
     * 厂商不支持
     */
    public static final int MANUFACTURER_NOT_SUPPORT = -1008;

    /**
     * SDK 调用错误
     */
    public static final int SDK_CALL_ERROR = -1009;

    /**
     * 未知错误
     */
    public static final int UNKNOWN_ERROR = -1010;
}
