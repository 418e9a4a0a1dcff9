/*
 * Writes bitmaps as JPEG at quality 100, given a directory plus name or a full path, creating the
 * directory first. Unlike FileUtils.write, I/O errors reach the caller and the format never
 * depends on the extension. Also gives the SD card path when storage is mounted.
 */
package com.zennoza.teacher.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片存到指定路径（JPEG，质量 100）与 SD 卡路径。
 */
public final class FileUtils2 {

    /** 存为 dir/name，目录不存在时先建好；返回是否写成 */
    public static boolean saveBitmap(String dir, String name, Bitmap bitmap) throws IOException {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(new File(folder, name));
        try {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
    }

    /** 存到完整路径 path */
    public static void saveBitmap(String path, Bitmap bitmap) throws IOException {
        File file = new File(path);
        // getParent is null for a bare file name, and new File(null) then throws, so path needs a
        // directory part.
        saveBitmap(file.getParent(), file.getName(), bitmap);
    }

    /** SD 卡根路径，未挂载时为 null */
    public static String getSdCardPath() {
        return CommonUtils.isExternalStorageMounted()
                ? Environment.getExternalStorageDirectory().getPath() : null;
    }
}
