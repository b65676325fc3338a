/*
 * Gives Java access to a native routine, loaded from the sound library, that processes the audio
 * file at a path using one of these mode codes.
 */
package com.evrarex.androidcustomcamera.util;

public class VoiceUtils {
    //正常
    public static final int MODE_NORMAL = 0;
    //萝莉音
    public static final int MODE_LUOLI = 1;
    //大叔音
    public static final int MODE_DASHU = 2;
    //惊悚音
    public static final int MODE_JINGSONG = 3;
    //搞怪音
    public static final int MODE_GAOGUAI = 4;
    //空灵音
    public static final int MODE_KONGLING = 5;
    //释放
    public static final int MODE_RELEASE = 6;

    static {
        System.loadLibrary("sound");
    }
    public static native void fix(String path,int type);
}
