/*
 * Holds the SDK's shared executors in one eagerly created singleton. Each pool is built on first
 * use with the common thread factory, then reused for the life of the process. excuteInMainThread
 * hands work to the UI thread instead.
 */
package com.pelritec.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PelriTecThreadUtils {

    public static final PelriTecThreadUtils INSTANCE = new PelriTecThreadUtils();
    private ScheduledExecutorService mScheduledExecutorService; //监听轮询线程池
    private ExecutorService mFixedThreadExecutor, mCachedExecutorService; //固定大小线程池，缓存线程池
    private ThreadFactory mThreadFactory;

    private final int maximumPoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
    private final int maximumPoolSizeIO = Runtime.getRuntime().availableProcessors() * 2;

    private PelriTecThreadUtils() {
        if (mThreadFactory == null) {
            mThreadFactory = new PelriTecCustomizeThreadFactory();
        }
    }

    public ThreadFactory getThreadFactory() {
        return mThreadFactory;
    }

    /**
     * 缓存线程池，不用时会自行回收
     */
    public void cachedThreadPool(Runnable runnable) {
        if (mCachedExecutorService == null) {
            // No core threads and a SynchronousQueue, so each task takes an idle thread or starts
            // a new one. Idle threads end after 60 s. With 4 processors the cap is (4*2+1)*16 =
            // 144 threads, and a task beyond that is rejected.
            mCachedExecutorService = new ThreadPoolExecutor(0, maximumPoolSize * 16, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), mThreadFactory);
        }
        mCachedExecutorService.execute(runnable);
    }

    /**
     * 固定大小（CPU数量 * 2）的线程池
     */
    public void fixedThreadPool(Runnable runnable) {
        if (mFixedThreadExecutor == null) {
            // Always two threads per processor, which is 8 on a 4-core device. Extra tasks wait in
            // a queue of up to 10000, and execute rejects any beyond that.
            mFixedThreadExecutor = new ThreadPoolExecutor(maximumPoolSizeIO, maximumPoolSizeIO, 0L, TimeUnit.MICROSECONDS, new LinkedBlockingQueue<Runnable>(10000), mThreadFactory);
        }
        mFixedThreadExecutor.execute(runnable);
    }

    /**
     * 初始化ScheduledExecutorService 轮询接口
     */
    public ScheduledExecutorService scheduledExecutorService() {
        if (mScheduledExecutorService == null) {
            // One thread, so scheduled tasks run one after another and a slow task delays the next
            // one.
            mScheduledExecutorService = new ScheduledThreadPoolExecutor(1, mThreadFactory);
        }
        return mScheduledExecutorService;
    }

    public void excuteInMainThread(Runnable runnable) {
        // Posting always queues the task, so it runs later even when called from the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

}
