/*
 * Image-loading callback for the round avatars in the message board's header row. When loading
 * succeeds, the loaded bitmap is put on the avatar. When it fails, a default student picture is
 * shown instead. The view handed to either callback must be a CircleImageView, because both
 * callbacks cast it without a check.
 */
package com.zennoza.teacher.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.CircleImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class HeaderImageLoadListener extends SimpleImageLoadingListener {

    final MessageBoxHandler handler;

    HeaderImageLoadListener(MessageBoxHandler messageBoxHandler) {
        handler = messageBoxHandler;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        CircleImageView imageView = (CircleImageView) view;
        imageView.setImageBitmap(loadedImage);
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        CircleImageView imageView = (CircleImageView) view;
        // A failed load always ends with the fixed default picture, so an avatar slot is never
        // left blank.
        imageView.setImageResource(R.drawable.studentself);
    }
}
