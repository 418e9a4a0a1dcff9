/*
 * Backs a list of friend requests. setRequests swaps the list and refreshes it, and getView fills
 * a recycled row with the pupil's name, a status label, an avatar and a message. The status code
 * decides whether the row shows its status label or an add button. That button's clicks pass
 * through ForwardingClickListener to the listener given to setClickListener. Each row and its add
 * button carry their FriendRequstInfo under tag_first, so that listener can find the clicked
 * request.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.FriendRequstInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.FileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class FriendRequestAdapter extends BaseAdapter {

	/**
	 * Package-private so ForwardingClickListener can read it; it may be null, in which case clicks
	 * are dropped.
	 */
	View.OnClickListener clickListener;
	private Context context;
	private DisplayImageOptions imageOptions;
	private LayoutInflater inflater;
	private List<FriendRequstInfo> requests;

	public FriendRequestAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Avatars fall back to the default drawable when loading fails, and they are cached both
		// in memory and on disk.
		this.imageOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.avatar_def).cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).build();
	}

	public final void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public final void setRequests(List<FriendRequstInfo> requests) {
		this.requests = requests;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return requests != null ? requests.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Only valid for positions below getCount, which stays zero until setRequests supplies a
		// list.
		return requests.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		FriendRequstInfo requestInfo = requests.get(position);
		String string = "";

		// Child views are found once per inflated row and cached in a ViewHolder on the row's
		// default tag, so a recycled row reuses them.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.item_friend_verify, null, false);
			holder.headImage = (ImageView) convertView.findViewById(R.id.head_image_view);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.message = (TextView) convertView.findViewById(R.id.message);
			holder.addButton = (TextView) convertView.findViewById(R.id.item_friend_request_add_friend);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(requestInfo.pupilUsername);
		TextView status = holder.status;
		String str = requestInfo.status;
		// Only PASS, PENDING and REJECT get a label; an empty or any other status leaves the label
		// as the empty string.
		if (!TextUtils.isEmpty(str)) {
			if ("PASS".equals(str)) {
				string = "已添加";
			} else if ("PENDING".equals(str)) {
				string = "未处理";
			} else if ("REJECT".equals(str)) {
				string = "已拒绝";
			}
		}
		status.setText(string);

		// pupilHeaderPic must be non-null because it is matched against a digits pattern below.
		// For example, "123" loads FILE_DOWNLOAD + "?file_id=123", while any other value is
		// reduced by FileUtils.getFileName and appended to COVER_DOWNLOAD_ADDRESS.
		AppLogger.debug("FriendRequstAdapter--getView--pupilUsername=" + requestInfo.pupilUsername + ",pupilHeaderPic=" + requestInfo.pupilHeaderPic);
		// Numeric values are file ids; anything else is a cover path.
		ImageLoader.getInstance().displayImage(requestInfo.pupilHeaderPic.matches("[0-9]+") ? ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + requestInfo.pupilHeaderPic : ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(requestInfo.pupilHeaderPic), holder.headImage, this.imageOptions);
		// Each branch sets both visibilities because a recycled row keeps the previous request's
		// state; only PENDING shows the add button in place of the status label.
		if ("PASS".equals(requestInfo.status)) {
			holder.message.setText(R.string.friend_request_add_friend_tips);
			holder.addButton.setVisibility(View.GONE);
			holder.status.setVisibility(View.VISIBLE);
		} else if ("PENDING".equals(requestInfo.status)) {
			holder.message.setText(R.string.friend_request_add_friend_tips);
			holder.addButton.setVisibility(View.VISIBLE);
			holder.status.setVisibility(View.GONE);
		} else if ("REJECT".equals(requestInfo.status)) {
			holder.message.setText(R.string.friend_request_reject_tips);
			holder.addButton.setVisibility(View.GONE);
			holder.status.setVisibility(View.VISIBLE);
		} else {
			holder.message.setText("");
			holder.addButton.setVisibility(View.GONE);
			holder.status.setVisibility(View.VISIBLE);
		}

		holder.addButton.setOnClickListener(new ForwardingClickListener(this));
		convertView.setTag(R.id.tag_first, requestInfo);
		holder.addButton.setTag(R.id.tag_first, requestInfo);
		return convertView;
	}

	static final class ViewHolder {
		ImageView headImage;
		TextView name;
		TextView status;
		TextView message;
		TextView addButton;
	}
}
