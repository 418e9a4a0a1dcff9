/*
 * Pairs an image URL with an integer view type. The URL is fixed at construction, while the view
 * type can be changed later through its setter.
 */
package com.zennoza.teacher.common;

public class ImageItem implements ImageInfo {

    private String mImageUrl;
    private int itemViewType;

    public ImageItem(String url, int itemViewType) {
        mImageUrl = url;
        this.itemViewType = itemViewType;
    }

    @Override
    public String getImageUrl() {
        return mImageUrl;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }
}
