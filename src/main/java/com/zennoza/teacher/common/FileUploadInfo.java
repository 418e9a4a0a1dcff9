package com.zennoza.teacher.common;

import java.io.Serializable;

/**
 * The id and name of an uploaded file, as the upload answers them in its data object (keys id and
 * fileName).
 */
public class FileUploadInfo implements Serializable {

    private int id;
    private String fileName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
