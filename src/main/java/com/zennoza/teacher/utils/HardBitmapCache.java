/*
 * Keeps at most ten bitmaps by string key in a LinkedHashMap. Each entry pushed out is moved into
 * the owning FileUtils' softCache as a SoftReference, so the garbage collector may later reclaim
 * it.
 */
package com.zennoza.teacher.utils;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

class HardBitmapCache extends LinkedHashMap<String, Bitmap> {
    final FileUtils owner;

    HardBitmapCache(FileUtils owner, int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
        this.owner = owner;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
        // Runs after each put; at eleven entries the eldest moves to softCache.
        if (size() > 10) {
            //将近期最少使用的项目放入SoftReference中去
            owner.softCache.put(eldest.getKey(),
                    new SoftReference<Bitmap>(eldest.getValue()));
            return true;
        } else
            return false;
    }
}
