/*
 * Image-loading callback used for the add tile. After the library's default handling runs, it puts
 * the add-image drawable into the target view, which must be an ImageView.
 */
package com.zennoza.teacher.adapter.holder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.zennoza.teacher.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class FallbackImageListener extends SimpleImageLoadingListener {

	final SchoolImageItem item;

	FallbackImageListener(SchoolImageItem item) {
		this.item = item;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		((ImageView) view).setImageResource(R.drawable.my_school_add);
	}

	/**
	 * On failure, this keeps the tile showing the add drawable instead of an empty or broken
	 * image.
	 */
	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
		((ImageView) view).setImageResource(R.drawable.my_school_add);
	}
}
