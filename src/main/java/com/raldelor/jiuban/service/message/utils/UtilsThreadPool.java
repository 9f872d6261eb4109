package com.raldelor.jiuban.service.message.utils;

import com.raldelor.jiuban.common.util.ThreadPool;

/**
 * The socket layer's name for the app's background executor ({@link ThreadPool}).
 */
public class UtilsThreadPool {

    public static void execute(Runnable runnable) {
        ThreadPool.execute(runnable);
    }
}
