package com.zennoza.teacher.common;

import java.io.Serializable;

/**
 * The fixed size, in pixels, that PictureCropActivity crops to; handed over as an Intent extra.
 */
public class CropImageSize implements Serializable {

    private final int width;
    private final int height;

    public CropImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
