package com.android.newstr.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs work off the main thread: on a shared pool, after a delay (counted on the main looper), or
 * one task at a time on a single thread.
 */
public class ThreadPoolUtils {
    /**
     * No tasks are queued. A task that finds no idle worker gets a new thread, and idle workers
     * end after 60 s.
     */
    static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
            new SynchronousQueue<>(), task -> new Thread(task, "nstrategy-pool"));
    /**
     * There is one worker and an unbounded queue, so tasks run one at a time, in submission order.
     */
    static final ThreadPoolExecutor SINGLE = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(), task -> new Thread(task, "nstrategy-single"));
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void submit(Runnable task) {
        POOL.execute(task);
    }

    public static void submit(Runnable task, long delayMs) {
        // The delay is counted on the main looper. The task itself still runs on the pool.
        MAIN.postDelayed(() -> POOL.execute(task), delayMs);
    }

    public static void submitTaskInSingleThread(Runnable task) {
        SINGLE.execute(task);
    }
}
