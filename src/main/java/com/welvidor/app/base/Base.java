/*
 * Stores the application context statically for callers that have no context of their own.
 * getContext returns null until init has run.
 */
package com.welvidor.app.base;

import android.app.Application;
import android.content.Context;

/**
 * 基础层的入口：App 启动时初始化，保存应用的上下文
 */
public class Base {

    private static Context context;

    public static void init(Application application) {
        context = application.getApplicationContext();
    }

    /**
     * 应用的上下文
     *
     * @return
     */
    public static Context getContext() {
        return context;
    }
}
