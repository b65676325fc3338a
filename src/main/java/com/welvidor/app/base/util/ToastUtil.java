/*
 * Shows short or long toasts, using either the caller's context or the shared context from
 * Base.getContext().
 */
package com.welvidor.app.base.util;

import android.content.Context;
import android.widget.Toast;

import com.welvidor.app.base.Base;

/**
 * 吐司
 */
public class ToastUtil {


    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(String msg) {
        Toast.makeText(Base.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示较长时间
     *
     * @param msg
     */
    public static void showLong(String msg) {
        Toast.makeText(Base.getContext(), msg, Toast.LENGTH_LONG).show();
    }

}
