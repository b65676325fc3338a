/*
 * Writes error-level log lines, using a default tag when none is given.
 */
package com.welvidor.app.base.util;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void e(String tag, String msg) {
        // String.valueOf logs a null message as the text "null".
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }
}
