package com.vallavo.util.file;

import java.io.File;

/**
 * Deletes files that may or may not be there.
 */
public final class FileHelper {

    private FileHelper() {
    }

    /** A null or empty path, or a file that is already gone, is fine. */
    public static boolean delete(String path) {
        return path != null && !path.isEmpty() && new File(path).delete();
    }
}
