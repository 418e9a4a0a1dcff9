/*
 * Adapts a list of image URL strings to list rows inflated from the student-manage item layout.
 * Each row's plain tag holds the URL of the item it currently shows. Its holder of child views
 * sits under the keyed tag R.id.tag_second, so both can be read back from the view.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public final class ImageAdapter extends BaseAdapter {
	private List<String> imageUrls;
	private Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions imageLoader;

	public ImageAdapter(Context context, final List<String> urls) {
		this.context = context;
		imageUrls = urls;
		inflater = LayoutInflater.from(context);
		// Options that turn on both memory and disk caching.
		imageLoader = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.build();
		AppLogger.debug("ImageAdapter--list=" + imageUrls);
	}

	@Override
	public int getCount() {
		AppLogger.debug("ImageAdapter--getCount--list=" + imageUrls);
		// A null list counts as empty.
		return imageUrls == null ? 0 : imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppLogger.debug("ImageAdapter--getView--list=" + imageUrls);
		String url = imageUrls.get(position);
		View itemView = convertView;
		ImageViewHolder holder;
		if (convertView == null) {
			holder = new ImageViewHolder();
			itemView = inflater.inflate(R.layout.item_student_manage_adapter,
					null);
			holder.headView = (ImageView) itemView
					.findViewById(R.id.stu_manage_item_head);
			holder.nameView = (TextView) itemView
					.findViewById(R.id.stu_manage_item_name);
			holder.phoneView = (TextView) itemView
					.findViewById(R.id.stu_manage_item_phone_number);
		} else {
			// The holder is read from the keyed tag because the plain tag is overwritten with a
			// URL on every bind.
			holder = (ImageViewHolder) convertView.getTag(R.id.tag_second);
		}
		AppLogger.debug("ImageAdapter--getView--url=" + url);
		// Both tags are set on every bind, new or recycled, so the URL tag always matches the
		// position being shown.
		itemView.setTag(url);
		itemView.setTag(R.id.tag_second, holder);
		return itemView;
	}

	static final class ImageViewHolder {
		/**
		 * 头像
		 */
		ImageView headView;
		/**
		 * 学生姓名
		 */
		TextView nameView;
		/**
		 * 学生电话
		 */
		TextView phoneView;
	}
}
