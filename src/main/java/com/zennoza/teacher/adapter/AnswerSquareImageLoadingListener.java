/*
 * Once an answer image has loaded, resizes it to span the screen width minus a margin while
 * keeping its aspect ratio, then refreshes the adapter's first item in one case.
 */
package com.zennoza.teacher.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.CommonUtils;

final class AnswerSquareImageLoadingListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final AnswerSquareAdapter adapter;

    AnswerSquareImageLoadingListener(AnswerSquareAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // Width is the screen width less 30 dp, and height follows the bitmap's ratio. For
            // example, a 1080-pixel screen at density 3 gives 990, and a 500x250 bitmap then gets
            // a height of 990 / 500 * 250 = 495.
            params.width = CommonUtils.screenWidth - ((int) (30.0f * CommonUtils.density));
            params.height = (int) (((float) params.width / ((float) loadedImage.getWidth())) * ((float) loadedImage.getHeight()));
            imageView.setLayoutParams(params);
            AppLogger.debug("ScaleImageLoadingListener-------getItemCount=" + this.adapter.getItemCount());
            // The default topic is refreshed and item 0 redrawn only when the adapter holds a
            // single item and answered is false.
            if (this.adapter.getItemCount() == 1 && !this.adapter.answered) {
                AnswerSquareAdapter.refreshDefaultTopic(this.adapter);
                this.adapter.notifyItemChanged(0);
            }
        }
    }
}
