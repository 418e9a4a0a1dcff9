/*
 * Measures a cache directory by adding up the sizes of every file under it, recursively.
 */
package com.zennoza.teacher.utils;

import java.io.File;

/**
 * 缓存目录的大小。
 */
public final class CacheFileUtils {

    /** 目录（含子目录）里所有文件的字节数；也可以是单个文件 */
    public static long getFolderSize(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file or a path that cannot be listed, so that path's
        // own length is counted instead; a missing path adds 0.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }
}
