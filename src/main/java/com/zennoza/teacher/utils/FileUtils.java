/*
 * Serves two roles. The static helpers turn a key into an MD5 hex file name, copy files and
 * directory trees, delete trees recursively, shrink pictures and download bitmaps through
 * CommonUtils.HTTP. Each instance is an image cache over one directory. saveBitmap and put write
 * to disk and into a 10-entry access-ordered hardCache, and on overflow HardBitmapCache moves the
 * least recently used bitmap into softCache. loadImage looks in hardCache, then softCache, then
 * the disk file, putting what it finds back into hardCache. Lookups use the file name, so put(key)
 * is read back with getFileName(key).
 */
package com.zennoza.teacher.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.log.AppLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件工具。静态部分：由图片的 key（网址、题目图片名、头像名等）得到服务器与本地缓存共用的文件名，
 * 文件和目录的复制、删除。实例部分：一个目录下的图片缓存，内存里先放最近用的 10 张，
 * 挤出去的转成软引用。
 */
public class FileUtils {

    /**
     * Package-private so HardBitmapCache can add evicted bitmaps. The garbage collector may clear
     * a SoftReference under memory pressure, after which get() returns null.
     */
    final Map<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
    /**
     * accessOrder true makes every get move an entry to the most-recent end, so the eldest entry
     * removed on overflow is the least recently used.
     */
    private final LinkedHashMap<String, Bitmap> hardCache = new HardBitmapCache(this, 10, 0.75f, true);
    /**
     * Names are appended directly to this path, so it must end with a separator; setCacheDir
     * replaces it.
     */
    private String cacheDir = Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH;

    public FileUtils(Context context) {
    }

    /** key 的 MD5（32 位小写十六进制）即文件名；key 为空或算不出时返回 "" */
    public static String getFileName(String key) {
        if (key == null || key.length() == 0) {
            return "";
        }
        try {
            // Hashing the UTF-8 bytes makes the same key give the same name regardless of the
            // platform's default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // OR-ing 0x100 forces three hex digits and substring(1) drops the leading 1, so
                // every byte becomes exactly two digits: 0x0a becomes 0x10a, "10a", then "0a".
                sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            return sb.toString();
        } catch (Exception e) {
            AppLogger.error("getFileName " + key, e);
            return "";
        }
    }

    /** 复制文件，目标目录不存在时先建好 */
    public static boolean copyFile(String src, String dst) {
        File target = new File(dst);
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try {
            // An existing target is overwritten. The nested finally blocks close both streams even
            // when copying fails, and a failure is logged and returns false.
            InputStream in = new FileInputStream(src);
            try {
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            AppLogger.error("copyFile " + src + " -> " + dst, e);
            return false;
        }
    }

    /** 把目录里的文件（含子目录）复制到另一目录 */
    public static void copyDirectory(String src, String dst) {
        File[] files = new File(src).listFiles();
        // listFiles is null when src is missing or not a directory; then nothing is copied and dst
        // is not created.
        if (files == null) {
            return;
        }
        new File(dst).mkdirs();
        for (File file : files) {
            String target = new File(dst, file.getName()).getPath();
            if (file.isDirectory()) {
                copyDirectory(file.getPath(), target);
            } else {
                // copyFile's result is ignored, so one failed file does not stop the rest of the
                // copy.
                copyFile(file.getPath(), target);
            }
        }
    }

    /** 删除目录及其中的一切（也可以是单个文件） */
    public static void deleteDirectory(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        // Children go first because File.delete cannot remove a non-empty directory; delete
        // results are not checked.
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** 把图片缩到 720x1280 以内，以 JPEG 质量 80 写到 dst */
    public static void compressPicture(String src, String dst) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels;
        // calculateInSampleSize then picks a power-of-two factor that keeps both sides at least
        // 720x1280 where the source allows, e.g. 3000x4000 decodes at 1500x2000.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        options.inSampleSize = CommonUtils.calculateInSampleSize(options, 720, 1280);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        // A file that cannot be decoded gives null, and nothing is written.
        if (bitmap != null) {
            // write picks the format from dst's extension, so a ".png" destination is stored as
            // PNG and the quality of 80 has no effect there.
            write(dst, bitmap, 80);
            bitmap.recycle();
        }
    }

    /** 下载图片，失败返回 null */
    public static Bitmap downloadBitmap(String url) {
        try {
            Response response = CommonUtils.HTTP.newCall(new Request.Builder().url(url).build()).execute();
            try {
                // decodeStream also returns null for a body that is not an image; decoding
                // finishes before the finally block closes the response.
                return response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
            } finally {
                response.close();
            }
        } catch (IOException e) {
            AppLogger.error("downloadBitmap " + url, e);
            return null;
        }
    }

    private static boolean write(String path, Bitmap bitmap, int quality) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // Only a lowercase ".png" ending selects PNG; every other path, including ".PNG",
                // is written as JPEG.
                Bitmap.CompressFormat format = path.endsWith(".png")
                        ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                return bitmap.compress(format, quality, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            AppLogger.error("write " + path, e);
            return false;
        }
    }

    /** 缓存目录（以分隔符结尾的路径） */
    public void setCacheDir(String dir) {
        cacheDir = dir;
        new File(dir).mkdirs();
    }

    public String getImageDir() {
        return cacheDir;
    }

    /** 以 name 原样为文件名存到缓存目录 */
    public void saveBitmap(String name, Bitmap bitmap) {
        // The memory entry is stored first and the disk write's failure is only logged, so memory
        // can hold a bitmap that has no file on disk.
        hardCache.put(name, bitmap);
        write(cacheDir + name, bitmap, 100);
    }

    /** 以 getFileName(key) 为文件名存到缓存目录，之后可按该文件名取 */
    public void put(String key, Bitmap bitmap) {
        saveBitmap(getFileName(key), bitmap);
    }

    /** 按文件名从内存或缓存目录取图显示；没有时不改动控件 */
    public void loadImage(String name, ImageView imageView) {
        Bitmap bitmap = hardCache.get(name);
        if (bitmap == null) {
            // remove rather than get: a bitmap still alive moves back into hardCache, and a
            // cleared reference falls through to the disk read.
            SoftReference<Bitmap> ref = softCache.remove(name);
            bitmap = ref == null ? null : ref.get();
            if (bitmap == null) {
                // decodeFile returns null for a missing file, leaving the view unchanged; the file
                // is decoded at full size, without sampling.
                bitmap = BitmapFactory.decodeFile(cacheDir + name);
            }
            if (bitmap != null) {
                hardCache.put(name, bitmap);
            }
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    public void deleteCachedFile(String name) {
        // Clearing memory and disk together keeps a later loadImage from finding a stale copy at
        // any level.
        hardCache.remove(name);
        softCache.remove(name);
        new File(cacheDir + name).delete();
    }
}
