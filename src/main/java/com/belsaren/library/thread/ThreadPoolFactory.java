package com.belsaren.library.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background thread pools.
 */
public class ThreadPoolFactory {

    private static ExecutorService sNormalPool;

    /** The pool for ordinary background work. */
    public static synchronized ExecutorService getNormalPool() {
        if (sNormalPool == null) {
            sNormalPool = Executors.newFixedThreadPool(3);
        }
        return sNormalPool;
    }
}
