package com.vallavo.util.file;

import java.util.Locale;

/**
 * File names and sizes as the IM screens show them.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /** 1023 is "1023 B", 1536 is "1.5 KB", and so on up to GB. */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    /** "a/b/c.mp4" gives "mp4"; a name without a dot gives "". */
    public static String getExtensionName(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
