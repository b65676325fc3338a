package com.welvidor.app.assembly.share.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 分享工具
 */
public class Util {

    /**
     * 图片转字节数组（JPEG）
     *
     * @param bmp         图片
     * @param needRecycle 转换后是否回收图片
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
