package com.vallavo.util.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vallavo.datacache.DataCacheConfig;

/**
 * Decodes pictures of the app and of files; null when one cannot be decoded.
 */
public final class BitmapDecoder {

    private BitmapDecoder() {
    }

    public static Bitmap decodeResource(int resId) {
        return BitmapFactory.decodeResource(DataCacheConfig.getContext().getResources(), resId);
    }

    public static Bitmap decodeSampled(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, sampleSize);
        return BitmapFactory.decodeFile(path, options);
    }
}
