/*
 * Streams a file through a MessageDigest in 8 KB reads and turns the 16-byte digest into hex.
 */
package com.vallavo.util.string;

import com.zennoza.teacher.log.AppLogger;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 of a file's content, as 32 lower-case hex digits.
 */
public final class MD5Util {

    private MD5Util() {
    }

    /** Null when the file cannot be read. */
    public static String getFileMd5(String path) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(path);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    md5.update(buffer, 0, n);
                }
            } finally {
                // Runs even when a read throws, so the file is always closed.
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md5.digest()) {
                // OR with 0x100 forces three hex digits and substring(1) drops the extra one: 0x0a
                // becomes "10a", then "0a".
                sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, a missing file included, is logged and ends as null.
            AppLogger.error("getFileMd5 " + path, e);
            return null;
        }
    }
}
