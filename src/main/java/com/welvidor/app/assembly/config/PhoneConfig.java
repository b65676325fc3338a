/*
 * Identifies the device maker from Build.BRAND and returns one of eight label constants, so
 * callers can branch on manufacturer without comparing brand strings themselves.
 */
package com.welvidor.app.assembly.config;

import android.os.Build;

public class PhoneConfig {
    public static final String IS_HUAWEI = "isHuawei";
    public static final String IS_XIAOMI = "isXiaomi";
    public static final String IS_OPPO = "isOppo";
    public static final String IS_VIVO = "isVivo";
    public static final String IS_MEIZU = "isMeizu";
    public static final String IS_SAMSUNG = "isSamsung";
    public static final String IS_LETV = "isLetv";
    public static final String IS_SMARTISAN = "isSmartisan";


    /**
     * Lowercases Build.BRAND and tests it against each known brand in turn, stopping at the first
     * match; both "huawei" and "honor" map to IS_HUAWEI, so a brand of "HONOR" yields "isHuawei".
     */
    public static String checkPhoneFirm() {
        String firm = "";
        //华为
        if (Build.BRAND.toLowerCase().equals("huawei") ||
                Build.BRAND.toLowerCase().equals("honor")) {
            firm = IS_HUAWEI;
        }
        //小米
        else if (Build.BRAND.toLowerCase().equals("xiaomi")) {
            if (Build.BRAND != null) {
                firm = IS_XIAOMI;
            }
        }
        //OPPO
        else if (Build.BRAND.toLowerCase().equals("oppo")) {
            if (Build.BRAND != null) {
                firm = IS_OPPO;
            }
        }
        //vivo
        else if (Build.BRAND.toLowerCase().equals("vivo")) {
            if (Build.BRAND != null) {
                firm = IS_VIVO;
            }
        }
        //魅族
        else if (Build.BRAND.toLowerCase().equals("meizu")) {
            if (Build.BRAND != null) {
                firm = IS_MEIZU;
            }
        }
        //三星
        else if (Build.BRAND.toLowerCase().equals("samsung")) {
            if (Build.BRAND != null) {
                firm = IS_SAMSUNG;
            }
        }
        //乐视
        else if (Build.BRAND.toLowerCase().equals("letv")) {
            if (Build.BRAND != null) {
                firm = IS_LETV;
            }
        }
        //锤子
        else if (Build.BRAND.toLowerCase().equals("smartisan")) {
            if (Build.BRAND != null) {
                firm = IS_SMARTISAN;
            }
        }
        // A brand that matches none of the cases, such as "google", leaves firm at its initial
        // empty value, so callers must treat an empty result as an unknown maker.
        return firm;
    }

}
