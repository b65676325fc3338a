package com.evrarex.androidcustomcamera.util;

import java.util.Locale;

public class StringUtils {

    /**
     * 毫秒转为以“:”分隔的时间：mm:ss，满一小时为 hh:mm:ss
     *
     * @param time 毫秒
     */
    public static String generateTimeFromSymbol(long time) {
        long s = time / 1000;
        if (s < 3600) {
            return String.format(Locale.getDefault(), "%02d:%02d", s / 60, s % 60);
        }
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
    }
}
