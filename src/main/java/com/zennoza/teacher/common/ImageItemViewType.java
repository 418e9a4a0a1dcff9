/*
 * Holds two distinct integer view-type constants, one named for topic images and one for cover
 * images.
 */
package com.zennoza.teacher.common;

public class ImageItemViewType {
    public static final int TYPE_TOPIC = 10;
    public static final int TYPE_COVER = 20;
}
