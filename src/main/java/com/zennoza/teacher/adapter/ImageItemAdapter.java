/*
 * RecyclerView adapter over ImageItem entries, where each item chooses its own view type: 10 for a
 * plain image and 20 for an image with an overlap layer. onCreateViewHolder inflates the layout
 * that matches the type, and onBindViewHolder loads the item's URL through Universal Image Loader
 * with simple default options. One optional click listener is shared by all rows and tells them
 * apart by the position stored as each row view's tag.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ImageItem;
import com.zennoza.teacher.view.FitWidthImageListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 图片Adapter
 */
public final class ImageItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;

	private LayoutInflater inflater;
	private List<ImageItem> items;
	private DisplayImageOptions displayOptions;
	private View.OnClickListener clickListener;
	/**
	 * Fit-width listener shared by every row, but passed to the loader only for type 10 images.
	 */
	private ImageLoadingListener loadListener;

	public ImageItemAdapter(Context context, List<ImageItem> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		displayOptions = DisplayImageOptions.createSimple();
		loadListener = new FitWidthImageListener();
	}

	public final List<ImageItem> getItems() {
		return items;
	}

	public final void setOnItemClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public final int getItemCount() {
		// A null list gives zero items.
		return items == null ? 0 : items.size();
	}

	@Override
	public final int getItemViewType(int position) {
		ImageItem item = items.get(position);
		// A null entry falls back to the adapter default type 0, which is not one of the cases
		// handled in binding or creation.
		return item == null ? super.getItemViewType(position) : item.getItemViewType();
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ImageItem imageItem = items.get(position);
		// Each case casts to the holder class that onCreateViewHolder builds for the same type, so
		// the two switches must stay in step.
		switch (getItemViewType(position)) {
		case 10: {
			ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
			ImageLoader.getInstance().displayImage(imageItem.getImageUrl(), imageViewHolder.image, displayOptions, loadListener);
			break;
		}
		case 20: {
			OverlapViewHolder imageViewHolder = (OverlapViewHolder) holder;
			// Overlap images are loaded without the fit-width listener that type 10 uses.
			ImageLoader.getInstance().displayImage(imageItem.getImageUrl(), imageViewHolder.image, displayOptions);
			break;
		}
		default:
			break;
		}
		if (clickListener != null) {
			// The position goes into the row's tag so the single shared listener can find which
			// item was tapped; with no listener set, neither tag nor handler is attached.
			holder.itemView.setTag(Integer.valueOf(position));
			holder.itemView.setOnClickListener(clickListener);
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		RecyclerView.ViewHolder holder = null;
		switch (type) {
		case 10: {
			// Type 10 inflates with no parent, so its root XML layout params are dropped; type 20
			// inflates against the parent without attaching to it.
			holder = new ImageViewHolder(inflater.inflate(R.layout.item_image, null));
			break;
		}
		case 20: {
			holder = new OverlapViewHolder(inflater.inflate(R.layout.item_image_with_overlap, parent, false));
			break;
		}
		default:
			break;
		}
		return holder;
	}

	public final class ImageViewHolder extends RecyclerView.ViewHolder {
		private ImageView image;

		public ImageViewHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.image);
		}

	}

	public final class OverlapViewHolder extends RecyclerView.ViewHolder {
		private ImageView image, overlap;

		public OverlapViewHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.image);
			overlap = (ImageView) itemView.findViewById(R.id.overlap);
		}
	}

}
