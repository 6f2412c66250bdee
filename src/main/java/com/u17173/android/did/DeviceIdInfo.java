/*
 * Holds the device identifiers that a fetch fills in and hands to
 * FetchDeviceInfoCallback.onComplete. Every string field starts as an empty string rather than
 * null, so readers can compare or concatenate without null checks.
 */
package com.u17173.android.did;

/**
 * 设备标识信息，取不到的值为空字符串
 */

public class DeviceIdInfo {

    /**
     * 加密的设备 id，由 IMEI 或 Android ID 生成
     */
    public String did = "";

    public String imei1 = "";

    public String imei2 = "";

    public String meid1 = "";

    public String meid2 = "";

    public String oaid = "";

    public String androidId = "";

    public String mac = "";

    /**
     * OAID 获取失败时的错误码 {@link com.u17173.android.did.oaid.OaidFetchErrorCode}，成功时为 0
     */
    public int oaidErrorCode;

    /**
     * Prints every field, so the identifier values appear in any log that prints this object.
     */
    @Override
    public String toString() {
        return "DeviceIdInfo{did=" + did + ", imei1=" + imei1 + ", imei2=" + imei2 + ", meid1=" + meid1
                + ", meid2=" + meid2 + ", oaid=" + oaid + ", androidId=" + androidId + ", mac=" + mac
                + ", oaidErrorCode=" + oaidErrorCode + "}";
    }
}
