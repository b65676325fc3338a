/*
 * Reads a whole text file from the app's assets into a string.
 */
package com.welvidor.app.base.util;

import com.welvidor.app.base.Base;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * assets 文件读取
 */
public class AssetUtil {

    /**
     * 读出 assets 下的文本文件，读不到时为 ""
     */
    public static String read(String fileName) {
        // The file is copied in 4096-byte chunks until read returns -1 and decoded as UTF-8 only
        // at the end, so multi-byte characters split across chunks stay whole. A missing file or
        // read error is logged and returns "".
        try (InputStream in = Base.getContext().getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtil.e("AssetUtil", fileName + " " + e);
            return "";
        }
    }
}
