/*
 * Collects fixed string keys for app credentials, the game role, device attributes and layout
 * settings.
 */
package com.ixraro.mgp.sdk.gameassistant.config;

public class Constants {
    /**
     * Each value is the literal key text, and some names differ from their values; for example,
     * DEVICE_CONNECT_TYPE maps to connection and DEVICE_SYSTEM_VERSION maps to system.
     */
    public static final String APP_KEY = "appKey";
    public static final String TENANT_ID = "tenantId";
    public static final String SERVICE_KEY = "serviceKey";
    public static final String SERVICE_SECRET = "serviceSecretS";
    public static final String ROLE_ID = "role_id";
    /**
     * 网络类型
     */
    public static final String DEVICE_CONNECT_TYPE = "connection";
    /**
     * 手机型号
     */
    public static final String DEVICE_MODEL = "model";
    /**
     * 手机品牌
     */
    public static final String DEVICE_BRAND = "brand";
    /**
     * 设备系统版本
     */
    public static final String DEVICE_SYSTEM_VERSION = "system";
    /**
     * 客服界面配置
     */
    public static final String LAYOUT_INFO = "layoutInfo";
}
