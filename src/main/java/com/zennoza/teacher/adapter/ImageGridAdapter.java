/*
 * Grid adapter that shows one image per string, loading each through Universal Image Loader with
 * memory and disk caching plus loading and failure placeholders. Recycled views keep their holder
 * under tag_second and the item's raw string under tag_first.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.view.FitWidthImageListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class ImageGridAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<String> imageUrls;
	private DisplayImageOptions displayOptions;

	public ImageGridAdapter(Context context, List<String> imageUrls) {
		this.context = context;
		this.imageUrls = imageUrls;
		inflater = LayoutInflater.from(context);
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.topic_loading).showImageOnFail(R.drawable.topic_load_fail).build();
	}

	@Override
	public final int getCount() {
		// A null list shows as an empty grid; getItem and getView still need a non-null list.
		return imageUrls == null ? 0 : imageUrls.size();
	}

	@Override
	public final Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		String imageUrl = imageUrls.get(position);
		ImageHolder holder;
		if (convertView == null) {
			holder = new ImageHolder();
			// Inflating with no parent means the item root's XML layout params are not applied.
			convertView = inflater.inflate(R.layout.item_image_adapter, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
		} else {
			holder = (ImageHolder) convertView.getTag(R.id.tag_second);
		}
		// 纯数字视为文件id，需拼接下载地址
		if (!TextUtils.isEmpty(imageUrl) && imageUrl.matches("[0-9]*")) {
			// For example, "1234" becomes FILE_DOWNLOAD + "?file_id=1234"; the isEmpty check is
			// needed because "[0-9]*" also matches the empty string.
			String fileUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + imageUrl;
			ImageLoader.getInstance().displayImage(fileUrl, holder.imageView, displayOptions, new FitWidthImageListener());
		} else {
			ImageLoader.getInstance().displayImage(imageUrl, holder.imageView, displayOptions, new FitWidthImageListener());
		}
		convertView.setTag(R.id.tag_first, imageUrl);
		// The recycling branch reads the holder back from tag_second, so it must be stored under
		// that key.
		convertView.setTag(R.id.tag_second, holder);
		return convertView;
	}

	final static class ImageHolder {

		ImageView imageView;
	}
}
