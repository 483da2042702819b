/*
 * Process-wide holder of three executors: a normal pool and an image pool sized from the CPU
 * count, plus a scheduled executor with one core thread. The single instance is created lazily
 * with double-checked locking on a volatile field, and each pool gets its own thread factory, so
 * thread names show which pool a thread belongs to.
 */
package com.zalmevia.im.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {
    static volatile ThreadPools instance;

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors this gives 5 core threads and a maximum of 9 for each of the two general
     * pools.
     */
    private static final int corePoolSize = cpuCount + 1;
    private static final int maxPoolSize = cpuCount * 2 + 1;

    ExecutorService normalExecutor;
    ExecutorService imageExecutor;
    ScheduledExecutorService scheduledExecutor;

    public ThreadPools() {
        // Idle threads above the core count end after 60 seconds; waiting tasks sit in a FIFO
        // queue with no capacity bound.
        normalExecutor = new ThreadPoolExecutor(corePoolSize,
                maxPoolSize, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new NormalThreadFactory(this));
        imageExecutor = new ThreadPoolExecutor(corePoolSize,
                maxPoolSize, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ImageThreadFactory(this));
        // One core thread, so scheduled and delayed tasks run one at a time in order of their due
        // time.
        scheduledExecutor = Executors.newScheduledThreadPool(1, new ScheduledThreadFactory(this));
    }

    public static ThreadPools getInstance() {
        if (instance == null) {
            synchronized (ThreadPools.class) {
                if (instance == null) {
                    instance = new ThreadPools();
                }
            }
        }
        return instance;
    }

    public final ExecutorService getNormalExecutor() {
        return normalExecutor;
    }

    public final ExecutorService getImageExecutor() {
        return imageExecutor;
    }

    public final ScheduledExecutorService getScheduledExecutor() {
        return scheduledExecutor;
    }
}
