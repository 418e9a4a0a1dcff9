package com.vallavo.util.storage;

import com.zennoza.teacher.common.Event;

import java.io.File;

/**
 * Where the IM screens keep the files they write: the kind's folder under the app's IM folder.
 */
public final class StorageUtil {

    private StorageUtil() {
    }

    /** The path to write the named file to; its folder is made if needed. */
    public static String getWritePath(String fileName, StorageType type) {
        File dir = new File(Event.NETEASE_PATH + type.getFolder());
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getPath();
    }
}
