/*
 * Lazily created singleton wrapping a Handler bound to the main Looper, so any thread can queue
 * Runnables to run on the UI thread, either now or after a delay.
 */
package com.u17173.easy.common;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程执行器：把任务投递到主线程的 Handler 上执行。
 */
public class EasyMainThread {
    private static EasyMainThread sMainThread;

    private final Handler mHandler;

    /**
     * Must run before getInstance, which returns null until the first call. Repeat calls keep the
     * first instance.
     */
    public static synchronized void init() {
        if (sMainThread == null) {
            sMainThread = new EasyMainThread();
        }
    }

    public static EasyMainThread getInstance() {
        return sMainThread;
    }

    private EasyMainThread() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    public void postDelay(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }
}
