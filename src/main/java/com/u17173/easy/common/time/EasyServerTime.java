/*
 * Keeps one shared offset, in whole seconds, between server time and the device clock. sync stores
 * a request object and fires it, and the result comes back through onSuccess or onError. Only
 * onSuccess changes the offset. The time getters add that offset to the device clock, so before
 * any success they return plain device time.
 */
package com.u17173.easy.common.time;

import com.u17173.easy.common.EasyRequest;

/**
 * 服务器时间.
 */
public class EasyServerTime {

    private static EasyServerTime sEasyServerTime;

    /**
     * 与服务器的时间差（服务器时间减去用户端时间，单位：秒）.
     */
    private long mTimeOffset;

    /**
     * 服务器时间是否同步成功.
     */
    private boolean mSyncSuccess;

    /**
     * 服务器时间请求事件.
     */
    private EasyRequest mController;

    public static EasyServerTime getInstance() {
        if (sEasyServerTime == null) {
            sEasyServerTime = new EasyServerTime();
        }
        return sEasyServerTime;
    }

    private EasyServerTime() {
    }

    /**
     * 触发请求.
     */
    public synchronized void sync(EasyRequest controller) {
        // The flag is reset at the start of each round, so isSyncSuccess reads false until this
        // round succeeds. The offset from an earlier success is kept meanwhile.
        mSyncSuccess = false;
        mController = controller;
        if (mController != null) {
            mController.request();
        }
    }

    public synchronized void onSuccess(long serverTimeSecond) {
        mSyncSuccess = true;
        // The device time is truncated to seconds first. Example: server 1000, device millis
        // 995500 gives 995, so the offset is 5.
        mTimeOffset = serverTimeSecond - System.currentTimeMillis() / 1000;
        // Clearing the controller makes a later onError for this round do nothing.
        mController = null;
    }

    /**
     * 错误回调.
     *
     * @param retry true 触发重新请求，false 不触发重新请求
     */
    public synchronized void onError(boolean retry) {
        // At most one retry per sync: the controller is nulled right after re-firing, so a second
        // onError is ignored.
        if (mController != null) {
            if (retry) {
                mController.request();
            }
            mController = null;
        }
    }

    /**
     * 返回服务器时间是否同步成功.
     *
     * @return true 同步成功，false 未同步.
     */
    public synchronized boolean isSyncSuccess() {
        return mSyncSuccess;
    }

    /**
     * 获取当前服务器时间.
     *
     * @return 当前服务器时间，单位：秒
     */
    public long getServerTimeSecond() {
        return (System.currentTimeMillis() / 1000 + mTimeOffset);
    }

    /**
     * 获取当前服务器时间.
     *
     * @return 当前服务器时间，单位：毫秒
     */
    public long getServerTimeMillis() {
        // The offset is scaled to millis, so the device clock's sub-second part is kept.
        return System.currentTimeMillis() + mTimeOffset * 1000;
    }
}
