/*
 * Returns the external storage root path, without checking whether it is mounted.
 */
package com.zennoza.teacher.utils;

import android.os.Environment;

/**
 * 本地存储路径。
 */
public final class LocalFileUtils {

    /** 外部存储根路径（不带末尾分隔符） */
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }
}
