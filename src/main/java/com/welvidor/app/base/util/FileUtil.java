/*
 * Deletes a path recursively: each directory's children are deleted depth-first before the
 * directory itself, since a non-empty directory cannot be deleted.
 */
package com.welvidor.app.base.util;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtil {

    /**
     * 删除文件，是目录时连同里面的内容一起删除
     */
    public static void delete(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        // listFiles() returns null for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The boolean result is ignored, so a failed delete goes unreported.
        file.delete();
    }
}
