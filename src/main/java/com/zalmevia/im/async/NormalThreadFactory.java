/*
 * Builds the normal pool's threads, numbering them "kxl-normal-thread-1", "-2" and upward from a
 * counter shared by all calls, in the group chosen when the factory is built.
 */
package com.zalmevia.im.async;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NormalThreadFactory implements ThreadFactory {
    final ThreadPools pool;
    AtomicInteger threadNumber;
    ThreadGroup group;

    NormalThreadFactory(ThreadPools pool) {
        this.pool = pool;
        threadNumber = new AtomicInteger(1);
        SecurityManager s = System.getSecurityManager();
        group = (s != null) ? s.getThreadGroup() :
                Thread.currentThread().getThreadGroup();
    }

    @Override
    public final Thread newThread(Runnable r) {
        Thread t = new Thread(group, r,
                "kxl-normal-thread-" + threadNumber.getAndIncrement(), 0);
        // Daemon flag and priority would otherwise be copied from whichever thread triggers
        // creation, so each thread is forced to non-daemon and normal priority.
        if (t.isDaemon())
            t.setDaemon(false);
        if (t.getPriority() != Thread.NORM_PRIORITY)
            t.setPriority(Thread.NORM_PRIORITY);
        return t;
    }
}
