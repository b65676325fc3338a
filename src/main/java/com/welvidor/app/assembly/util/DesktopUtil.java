/*
 * Sets the app's launcher badge number, using a different mechanism for each phone vendor reported
 * by PhoneConfig.checkPhoneFirm(). A static counter holds the last number sent: update increments
 * it and resends it, and clear resets it to zero. Errors from the Huawei and Xiaomi paths are
 * caught and printed.
 */
package com.welvidor.app.assembly.util;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.welvidor.app.assembly.config.PhoneConfig;
import com.welvidor.app.base.util.AppUtil;

/**
 * @Title: DesktopUtil
 * @Package com.welvidor.app.assembly.util
 * @Description: 桌面角标工具类
 */
public class DesktopUtil {

    /**
     * Shared by all callers and held only in memory, so it starts again at 0 in each new process.
     */
    private static int count = 0;
    /**
     * Fully qualified launcher activity named in the vivo and Huawei badge requests.
     */
    private static String className = AppUtil.getPackageName() + ".view.activity.SplashActivity";

    /**
     * 添加
     *
     * @param context 上下文
     * @param num     角标数
     */
    public static void add(Context context, int num) {
        // Stored even when no vendor branch matches, so a later update still counts up from this
        // value.
        count = num;
        // vivo path: the number is sent as a broadcast naming the app's package and launcher
        // class.
        if (PhoneConfig.checkPhoneFirm().equals("isVivo")) {
            Intent intent = new Intent();
            intent.setAction("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
            intent.putExtra("packageName", AppUtil.getPackageName());
            intent.putExtra("className", className);
            intent.putExtra("notificationNum", num);
            context.sendBroadcast(intent);
        } else if (PhoneConfig.checkPhoneFirm().equals("isHuawei")) {
            // Huawei path: the number is passed to the launcher's badge content provider through a
            // change_badge call.
            try {
                Bundle bundle = new Bundle();
                bundle.putString("package", AppUtil.getPackageName());
                bundle.putString("class", className);
                bundle.putInt("badgenumber", num);
                context.getContentResolver().call(
                        Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                        "change_badge", null, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (PhoneConfig.checkPhoneFirm().equals("isXiaomi")) {
            try {
                Notification notification = new Notification();
                // Xiaomi path: reflection reaches the extraNotification field and calls
                // setMessageCount with num.
                Object miuiNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
                miuiNotification.getClass().getDeclaredMethod("setMessageCount", int.class).invoke(miuiNotification, num);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (PhoneConfig.checkPhoneFirm().equals("isOppo")) {
        }
    }

    /**
     * 更新
     *
     * @param context 上下文
     */
    public static void update(Context context) {
        // Pre-increment: with count at 2, the value 3 is both sent and stored.
        add(context, ++count);
    }

    /**
     * 清除
     *
     * @param context 上下文
     */
    public static void clear(Context context) {
        // Reset before the call, so the badge is sent as 0 and the next update sends 1.
        count = 0;
        add(context, count);
    }
}
