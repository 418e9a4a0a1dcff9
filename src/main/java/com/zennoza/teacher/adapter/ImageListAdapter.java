/*
 * Shows a list of topic images, one item_topic_image_adapter row per stored path. Each image loads
 * from the cover download address through the shared ImageLoader. ImageListLoadListener resizes
 * each image view once its bitmap arrives, so row height follows the image's aspect ratio. The
 * path list is kept by reference from the constructor and has no setter.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.List;

public final class ImageListAdapter extends BaseAdapter {
	
	private List<String> urls;
	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;
	private Context context;
	
	public ImageListAdapter(Context context, List<String> urls) {
		this.context = context;
		this.urls = urls;
		this.inflater = LayoutInflater.from(context);
		// Images are cached in memory and on disk. The loading drawable shows while an image
		// loads, and the failure drawable shows on error.
		displayOptions = new DisplayImageOptions.Builder()//
				.cacheInMemory(true)//
				.cacheOnDisk(true)//
				.showImageOnLoading(R.drawable.topic_loading)//
				.showImageOnFail(R.drawable.topic_load_fail)//
				.build();//
	}

	@Override
	public int getCount() {
		return urls == null ? 0 : urls.size();
	}

	@Override
	public Object getItem(int pos) {
		return urls.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		String url = urls.get(pos);
		ImageListViewHolder holder;
		// A new row gets a fresh holder here. A recycled row takes its holder from tag_second,
		// where the end of getView stores it.
		if(convertView == null) {
			holder = new ImageListViewHolder();
			convertView = inflater.inflate(R.layout.item_topic_image_adapter, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
		} else {
			holder = (ImageListViewHolder) convertView.getTag(R.id.tag_second);
		}
		
		String fullUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(url);
		// A new listener is created for every bind. It holds no state, so every instance behaves
		// the same.
		ImageLoader.getInstance().displayImage(fullUrl, holder.image, displayOptions, new ImageListLoadListener());
		
		// The row keeps the raw path, not the full URL, under tag_first.
		convertView.setTag(R.id.tag_first, url);
		convertView.setTag(R.id.tag_second, holder);
		return convertView;
	}
	
	/**
	 * Fits the image view to the screen width minus 31 dp and scales the height by the bitmap's
	 * aspect ratio. With a width of 987, a 400x600 bitmap gets a height of 1480.
	 */
	private static final class ImageListLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage == null) {
				return;
			}
			ImageView iv = (ImageView) view;
			if (iv == null) {
				return;
			}

			ViewGroup.LayoutParams lp = iv.getLayoutParams();
			lp.width = CommonUtils.screenWidth - (int) (31 * CommonUtils.density);
			lp.height = (int) (((float) lp.width / loadedImage.getWidth()) * loadedImage.getHeight());
			iv.setLayoutParams(lp);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			super.onLoadingFailed(imageUri, view, failReason);

			AppLogger.debug("-TopicAdater-onLoadingFailed--imageUri=" + imageUri + ",failReason=" + failReason.toString());

			ViewGroup.LayoutParams lp = view.getLayoutParams();
			lp.width = CommonUtils.screenWidth - (int) (31 * CommonUtils.density);
			// A failed load gets half the width, clamped to 300..600, so the failure drawable
			// keeps a usable size.
			lp.height = Math.max(300, Math.min(lp.width / 2, 600));

			AppLogger.debug("-TopicAdater-onLoadingFailed--lp.height=" + lp.height + ",lp.width=" + lp.width);

			view.setLayoutParams(lp);
		}
		
	}
	
	static final class ImageListViewHolder {
		ImageView image;
	}

}
