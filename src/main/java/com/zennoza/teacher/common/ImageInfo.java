/*
 * Contract for anything that can supply an image URL as a string.
 */
package com.zennoza.teacher.common;

public interface ImageInfo {
    String getImageUrl();
}
