package com.u17173.android.did;

/**
 * 设备标识获取回调
 */

public interface FetchDeviceInfoCallback {

    /**
     * 获取完成（OAID 成功或失败都会回调）
     *
     * @param deviceIdInfo 设备标识信息
     */
    public void onComplete(DeviceIdInfo deviceIdInfo);
}
