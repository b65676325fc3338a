package com.belletor.chat.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs chat work off the main thread (one worker, so tasks run in the order given) and hands
 * results back to the main thread.
 */
public class CThreadPoolExecutor {
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    public static void runInBackground(Runnable task) {
        BACKGROUND.execute(task);
    }

    public static void runOnMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
