/*
 * Runs a task on the main thread.
 */
package com.ixraro.mgp.sdk.gameassistant.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {

    /**
     * 在主线程执行：已在主线程时立即执行，否则投递到主线程
     */
    public static void executeUI(Runnable runnable) {
        // On the main thread the task runs at once, before executeUI returns; from any other
        // thread it is posted to the main looper and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
