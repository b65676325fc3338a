package com.evrarex.androidcustomcamera.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * 把位图存为 png 文件，已有的同名文件被替换
     *
     * @param bitmap 位图
     * @param path   文件路径
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        // The directory may have been deleted since PathConfig created it.
        file.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
