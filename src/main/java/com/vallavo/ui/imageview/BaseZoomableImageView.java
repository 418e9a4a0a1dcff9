package com.vallavo.ui.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * A picture that can be pinched and moved (PhotoView does the zooming).
 */
public class BaseZoomableImageView extends PhotoView {

    public BaseZoomableImageView(Context context) {
        super(context);
    }

    public BaseZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
