package com.vallavo.util.media;

import android.graphics.BitmapFactory;

import com.zennoza.teacher.utils.CommonUtils;

/**
 * How much to scale a picture down when decoding it for the screen or for a thumbnail.
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    /** The sample size to decode the file at the screen's size, or at a thumbnail's (half the screen's width). */
    public static int getSampleSize(String path, boolean thumb) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (thumb) {
            return CommonUtils.calculateInSampleSize(options, CommonUtils.screenWidth / 2, CommonUtils.screenWidth / 2);
        }
        return CommonUtils.calculateInSampleSize(options, CommonUtils.screenWidth, CommonUtils.screenHeight);
    }

    public static int getThumbSampleSize(String path) {
        return getSampleSize(path, true);
    }
}
