package com.u17173.easy.common;

/**
 * Callback for a repeating timer; count, startTime and now let the observer compute elapsed time
 * without keeping its own state.
 */
public interface EaseTimerObserver {
    /**
     * @param count     第几次通知
     * @param startTime 开始的时间，使用 {@link System#currentTimeMillis()}
     * @param now       当次通知的时间，使用 {@link System#currentTimeMillis()}
     */
    void notifyOnTime(int count, long startTime, long now);
}
