package com.vallavo.util.storage;

/**
 * The folders under the IM storage root, one per kind of file.
 */
public enum StorageType {
    TYPE_IMAGE("image/"),
    TYPE_VIDEO("video/");

    private final String folder;

    StorageType(String folder) {
        this.folder = folder;
    }

    public String getFolder() {
        return folder;
    }
}
