/*
 * Downloads an image from a URL into a Bitmap, and encodes a Bitmap into bytes, lowering JPEG
 * quality step by step until the bytes fit a size limit.
 */
package com.welvidor.app.assembly.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * @Title: BitmapUtil
 * @Package com.welvidor.app.assembly.util
 * @Description: 位图工具类
 */
public class BitmapUtil {

    /**
     * 根据图片网络地址下载图片
     *
     * @param src 网络地址
     * @return 位图
     */
    public static Bitmap getBitmap(String src) {
        // Stays null if the URL is malformed, the stream fails, or the data cannot be decoded; the
        // exception is printed and null is returned.
        Bitmap bitmap = null;
        try {
            URL url = new URL(src);
            try (InputStream is = url.openStream()) {
                bitmap = BitmapFactory.decodeStream(is);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 图片转字符流
     *
     * @param bmp     位图
     * @param maxSize 最大字节数
     * @return 数组
     */
    public static byte[] bmpToByteArray(Bitmap bmp, int maxSize) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The first try is lossless PNG; it is returned as it is if it already fits within
        // maxSize.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        int rate = 100;
        //图片大小超出上限时逐步降低质量
        while (output.toByteArray().length > maxSize && rate != 10) {
            output.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, rate, output);
            rate -= 10;
        }
        return output.toByteArray();
    }
}
