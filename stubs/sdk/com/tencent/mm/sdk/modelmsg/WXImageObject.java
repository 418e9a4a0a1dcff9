// Stand-in for the WeChat open SDK's WXImageObject (the SDK is not served by a registry): a
// shared image, as a bitmap or a file path.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public Bitmap bitmap;
    public String imagePath;

    public WXImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setImagePath(String path) {
        this.imagePath = path;
    }
}
