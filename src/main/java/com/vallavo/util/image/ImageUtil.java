package com.vallavo.util.image;

import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * The size of a picture without decoding it: {width, height}.
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    /** Null when the file is no picture that can be read. */
    public static int[] decodeBoundsFromFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0 ? new int[]{options.outWidth, options.outHeight} : null;
    }

    /** {-1, -1} when the stream holds no picture. */
    public static int[] decodeBoundsFromStream(InputStream in) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        return new int[]{options.outWidth, options.outHeight};
    }
}
