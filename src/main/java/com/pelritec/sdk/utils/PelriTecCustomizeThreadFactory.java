/*
 * Builds named threads for executors. Each factory fixes a name prefix, a thread group and a
 * daemon flag at construction, and newThread then appends its own counter, giving names like
 * "<prefix>-cx-td-1", "<prefix>-cx-td-2". The no-arg constructor takes its prefix from a counter
 * shared by all instances.
 */
package com.pelritec.sdk.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 自定义线程工厂，按前缀和序号为线程命名
 */

public class PelriTecCustomizeThreadFactory implements ThreadFactory {

    /**
     * Shared by every instance; each no-arg constructor call takes the next value, so the first
     * two default factories get prefixes "pl-1" and "pl-2".
     */
    protected static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);

    protected final ThreadGroup mGroup;

    /**
     * Per-factory sequence starting at 1; the atomic increment keeps concurrent newThread calls
     * from ever reusing a suffix.
     */
    protected final AtomicInteger mThreadNum = new AtomicInteger(1);

    protected final String mPrefix;

    protected final boolean mDaemon;

    public PelriTecCustomizeThreadFactory(String socketExecutor, boolean daemon) {
        mPrefix = socketExecutor + "-cx" + "-td-";
        mDaemon = daemon;
        SecurityManager securityManager = System.getSecurityManager();
        // Uses the security manager's group when one is installed, otherwise the group of the
        // thread that constructs the factory.
        mGroup = (securityManager == null) ? Thread.currentThread().getThreadGroup() : securityManager.getThreadGroup();
    }

    public PelriTecCustomizeThreadFactory() {
        this("pl-" + POOL_NUMBER.getAndIncrement(), false);
    }

    public PelriTecCustomizeThreadFactory(String name) {
        this(name, false);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        String name = mPrefix + mThreadNum.getAndIncrement();
        // A stack size of 0 leaves the stack size to the platform default.
        Thread thread = new Thread(mGroup, runnable, name, 0);
        thread.setDaemon(mDaemon);
        return thread;
    }

    public ThreadGroup getThreadGroup() {
        return mGroup;
    }
}
