/*
 * Shows a topic's images in a RecyclerView, one item_topic_recycle row per path. onBindViewHolder
 * turns each path into a download URL and loads it through the shared ImageLoader with a
 * FitWidthImageListener. When a click listener is set, each row also carries its path, its
 * position and the current topicInfo as tags. Call setItemClickListener and setTopicInfo before
 * rows are bound, so the tags hold the right values.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.FitWidthImageListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class TopicImageRecycleAdapter extends RecyclerView.Adapter {

	private List<String> urls;
	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;
	private Context context;

	private CreateTopicInfo topicInfo;
	
	public TopicImageRecycleAdapter(Context context, List<String> urls) {
		this.context = context;
		this.urls = urls;
		// The inflater comes from the application context.
		inflater = LayoutInflater.from(context.getApplicationContext());
		displayOptions = DisplayImageOptions.createSimple();
		imageListener =  new FitWidthImageListener();
	}

	private com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener imageListener;

	private View.OnClickListener itemClickListener;

	// 自定义ViewHolder
	public final class TopicImageViewHolder extends RecyclerView.ViewHolder {

		public ImageView image;

		public TopicImageViewHolder(View v) {
			super(v);
			image = (ImageView) v.findViewById(R.id.image);
		}
	}

	/**
	 * Inflated without a parent, so the layout_ attributes on the root of item_topic_recycle are
	 * not applied from a parent.
	 */
	private TopicImageViewHolder createViewHolder() {
		View v = null;
		try {
			v = inflater.inflate(R.layout.item_topic_recycle, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		TopicImageViewHolder holder = new TopicImageViewHolder(v);
		return holder;
	}

	public void setItemClickListener(View.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setTopicInfo(CreateTopicInfo topicInfo) {
		this.topicInfo = topicInfo;
	}

	/**
	 * Keeps the given list reference and rebinds all rows. Passing null empties the list.
	 */
	public void setUrls(List<String> urls) {
		this.urls = urls;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return urls == null ? 0 : urls.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Every row returns the same type, so any holder can be reused for any row.
		return 10;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		TopicImageViewHolder mHolder = (TopicImageViewHolder) holder;
		String path = urls.get(position);
		String url;
		// A valid URL is used as is. A path of digits only, such as "1234", becomes FILE_DOWNLOAD
		// plus "?file_id=1234". Anything else goes through FileUtils.getFileName and is appended
		// to the cover download address.
		if (URLUtil.isValidUrl(path)) {
			url = path;
		} else if (TextUtils.isDigitsOnly(path)) {
			// 纯数字视为文件id
			url = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + path;
		} else {
			url = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(path);
		}

		// Tags and the click listener are set only when a listener exists. The default tag holds
		// the path, tag_second holds the position, and tag_first holds the topic.
		if (null != itemClickListener) {
			mHolder.itemView.setTag(path);
			mHolder.itemView.setTag(R.id.tag_second, position);
			mHolder.itemView.setTag(R.id.tag_first, topicInfo);
			mHolder.itemView.setOnClickListener(itemClickListener);
		}
		AppLogger.debug("TopicRecycleAdapter--onBindViewHolder--url=" + url);

		ImageLoader.getInstance().displayImage(url, mHolder.image, displayOptions, imageListener);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createViewHolder();
	}

}
