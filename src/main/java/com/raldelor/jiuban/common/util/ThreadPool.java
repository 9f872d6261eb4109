package com.raldelor.jiuban.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's background executor for short jobs (disk writes here, socket writes through
 * {@code service.message.utils.UtilsThreadPool}). One worker runs the jobs in the order they
 * were handed in, so socket packets (login before enter-room, exit before disconnect) and writes
 * to the same file never overtake each other. The worker stops when idle for 30 s.
 */
public class ThreadPool {

    private static final ExecutorService EXECUTOR;

    static {
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "app-thread-pool");
                t.setDaemon(true);
                return t;
            }
        };
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), factory);
        executor.allowCoreThreadTimeOut(true);
        EXECUTOR = executor;
    }

    public static void execute(Runnable runnable) {
        if (runnable != null) {
            EXECUTOR.execute(runnable);
        }
    }
}
