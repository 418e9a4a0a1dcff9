/*
 * Binds one school image tile for SchoolImageAdapter. getResId names the layout, inflate caches
 * the image and delete views, and refresh draws an ImageItem2 according to the adapter's mode. In
 * NORMAL mode the delete icon is hidden and the image is loaded. In DELETE mode, an ADD-tagged
 * item shows the add drawable and clicks through AddImageClickListener. A DELETE-tagged item shows
 * the delete icon wired to DeleteImageClickListener, and its image gets a do-nothing click
 * handler.
 */
package com.zennoza.teacher.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.SchoolImageAdapter;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallavo.common.adapter.BaseViewHolder;

public class SchoolImageItem extends BaseViewHolder {

	private ImageView deleteView;
	private ImageView imageView;
	/**
	 * Package-private so DeleteImageClickListener can read the bound item's name; it is replaced
	 * on each refresh.
	 */
	SchoolImageAdapter.ImageItem2 item;
	private Listener listener;

	/**
	 * The click listeners use this to reach the adapter's delete and text listeners.
	 */
	public final SchoolImageAdapter getSchoolAdapter() {
		return (SchoolImageAdapter) super.getAdapter();
	}

	public final void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	protected final void refresh(Object obj) {
		this.item = (SchoolImageAdapter.ImageItem2) obj;
		if (((SchoolImageAdapter) super.getAdapter()).getMode() == SchoolImageAdapter.Mode.NORMAL) {
			this.view.setVisibility(View.VISIBLE);
			this.deleteView.setVisibility(View.GONE);
			// Clears any handler a recycled tile may still hold from delete mode.
			this.deleteView.setOnClickListener(null);
			// A non-empty, all-digit name is a file id, so "42" loads FILE_DOWNLOAD +
			// "?file_id=42"; any other name is used as the URI itself. The empty check comes first
			// because "[0-9]*" also matches an empty string.
			if (TextUtils.isEmpty(this.item.getName()) || !this.item.getName().matches("[0-9]*")) {
				ImageLoader.getInstance().displayImage(this.item.getName(), this.imageView, ((SchoolImageAdapter) super.getAdapter()).displayOptions);
			} else {
				ImageLoader.getInstance().displayImage(ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + this.item.getName(), this.imageView, ((SchoolImageAdapter) super.getAdapter()).displayOptions);
			}
		} else if (((SchoolImageAdapter) super.getAdapter()).getMode() == SchoolImageAdapter.Mode.DELETE) {
			if (this.item.getTag() == SchoolImageAdapter.SchoolItemTag.ADD) {
				this.deleteView.setVisibility(View.GONE);
				// Clears the old bitmap and shows the add drawable before the load starts, so a
				// recycled tile does not briefly show the previous image.
				this.imageView.setImageDrawable(null);
				this.imageView.setImageResource(R.drawable.my_school_add);
				if (TextUtils.isEmpty(this.item.getName()) || !this.item.getName().matches("[0-9]*")) {
					ImageLoader.getInstance().displayImage(this.item.getName(), this.imageView, ((SchoolImageAdapter) super.getAdapter()).displayOptions, new FallbackImageListener(this));
				} else {
					ImageLoader.getInstance().displayImage(ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + this.item.getName(), this.imageView, ((SchoolImageAdapter) super.getAdapter()).displayOptions);
				}
				this.imageView.setOnClickListener(new AddImageClickListener(this));
			} else if (this.item.getTag() == SchoolImageAdapter.SchoolItemTag.DELETE) {
				if (TextUtils.isEmpty(this.item.getName()) || !this.item.getName().matches("[0-9]*")) {
					ImageLoader.getInstance().displayImage(this.item.getName(), this.imageView, ((SchoolImageAdapter) super.getAdapter()).displayOptions);
				} else {
					ImageLoader.getInstance().displayImage(ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + this.item.getName(), this.imageView, ((SchoolImageAdapter) super.getAdapter()).displayOptions);
				}
				this.deleteView.setVisibility(View.VISIBLE);
				this.deleteView.setOnClickListener(new DeleteImageClickListener(this));
				this.imageView.setOnClickListener(new EmptyClickListener(this));
			}
		}
	}

	@Override
	protected final int getResId() {
		return R.layout.item_school_image;
	}

	@Override
	protected final void inflate() {
		this.imageView = (ImageView) this.view.findViewById(R.id.iv_school);
		this.deleteView = (ImageView) this.view.findViewById(R.id.iv_del_image);
	}

	public interface Listener {
	}
}
