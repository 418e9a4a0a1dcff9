/*
 * After an image loads, resizes its ImageView to the screen width minus a 30 dp margin and scales
 * the height to keep the bitmap's aspect ratio; a null bitmap leaves the layout untouched.
 */
package com.zennoza.teacher.view;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennoza.teacher.utils.CommonUtils;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public final class FitWidthImageListener extends SimpleImageLoadingListener {

	private int marginDp = 30;

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
			// The margin is converted from dp, e.g. a 1080 px screen at density 3 gives 1080 - 90
			// = 990 px.
			layoutParams.width = CommonUtils.screenWidth - (int) (marginDp * CommonUtils.density);
			// Float division keeps the ratio, e.g. a 600x400 bitmap at width 990 gets height 990 /
			// 600 * 400 = 660.
			layoutParams.height = (int) ((float) layoutParams.width / loadedImage.getWidth() * loadedImage.getHeight());
			imageView.setLayoutParams(layoutParams);
		}
	}
}
