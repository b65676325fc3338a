/*
 * Static queries about the running app and the device: API level checks, package and version data,
 * a device id, the device strings sent with payments, and the foreground and debuggable states.
 */
package com.welvidor.app.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.welvidor.app.base.Base;
import com.welvidor.app.base.manager.StorageManager;

import java.util.List;
import java.util.UUID;

/**
 * 应用和设备的信息
 */
public class AppUtil {

    public static boolean api_23() {
        // True from Android 6.0 (API 23), where runtime permission checks apply.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean api26() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean api29() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static String getPackageName() {
        return Base.getContext().getPackageName();
    }

    /**
     * 本机的唯一标识：ANDROID_ID，取不到时用第一次生成后保存的 UUID
     */
    public static String getAppId() {
        String id = Settings.Secure.getString(Base.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // When ANDROID_ID is empty or null, the fallback is a 32-character hex UUID kept in the
        // APP_ID preferences file.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        StorageManager storageManager = new StorageManager("APP_ID");
        id = storageManager.getStringData("APP_ID");
        // The UUID is generated only once; later calls read the stored value, which stays until
        // the app's data is cleared.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            storageManager.setData("APP_ID", id);
        }
        return id;
    }

    /**
     * 支付时上传的设备信息：厂商 型号
     */
    public static String getPayDevice() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * 支付时上传的终端类型：系统和版本
     */
    public static String getPayTerminal() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * 设备型号
     */
    public static String getTem_Model() {
        return Build.MODEL;
    }

    public static String getVerName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        // A package that cannot be found gives 0 here and "" from getVerName, instead of throwing.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo() {
        try {
            return Base.getContext().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 应用是否在前台
     */
    public static boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) Base.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // The list can be null; that case counts as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named exactly like the package matches, so processes of the app
            // that carry a name suffix are not counted.
            if (process.processName.equals(getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是可调试的包
     */
    public static boolean isDebugApp() {
        // The flag follows the manifest's android:debuggable setting.
        return (Base.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
