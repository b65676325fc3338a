/*
 * Turns a millisecond count into a colon-separated time string by creating a new MusicManager for
 * each call and delegating to its format method.
 */
package com.evrarex.androidcustomcamera.util;

import com.evrarex.androidcustomcamera.manager.MusicManager;

public class StringUtils {

    /**
     * 毫秒转为以“:”分隔的时间：mm:ss，满一小时为 hh:mm:ss（同 MusicManager.format）
     *
     * @param time 毫秒
     */
    public static String generateTimeFromSymbol(long time) {
        return new MusicManager().format(time);
    }
}
