/*
 * Pairs a bitmap with a cache size, starting as null and zero.
 */
package com.zennoza.teacher.imagecache;

import android.graphics.Bitmap;

public final class CachedBitmap {
    private Bitmap bitmap = null;
    private int cacheSize = 0;
}
