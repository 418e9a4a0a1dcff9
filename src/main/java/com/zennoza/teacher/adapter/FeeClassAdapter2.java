/*
 * Renders fee-class rows showing a cover image, the name, the ordered count against the limit with
 * the count in red, the registration end date and a colored status label. getView reuses rows
 * through a holder kept under tag_first. After filling the row it stores the bound FeeClassInfo
 * under tag_second, so code holding the row view can read its item. The status label depends on
 * the status string and, for online or offline classes, on the end time and remaining places;
 * online classes also need regEnable to count as open.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.FeeClassInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class FeeClassAdapter2 extends BaseAdapter {

	private List<FeeClassInfo> feeClasses;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * One formatter per adapter, used only from getView, renders end dates as year.month.day.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd",
			Locale.CHINA);

	private DisplayImageOptions displayOptions;

	public FeeClassAdapter2(Context context, List<FeeClassInfo> feeClasses) {
		this.context = context;
		this.feeClasses = feeClasses;
		inflater = LayoutInflater.from(context);
		// Shows image_loading while fetching and image_load_fail on error, caches in memory only
		// and honours EXIF orientation.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.image_load_fail)
				.showImageOnLoading(R.drawable.image_loading).cacheInMemory(true)
				.cacheOnDisk(false).considerExifParams(true).build();

	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return feeClasses == null ? 0 : feeClasses.size();
	}

	@Override
	public Object getItem(int position) {
		return feeClasses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeeClassInfo feeClassInfo = feeClasses.get(position);
		ViewHolder viewHolder;
		// The holder sits under tag_first rather than the default tag because tag_second carries
		// the bound item.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_fee_class_list, null);
			viewHolder.coverImage = (CircleImageView) convertView
					.findViewById(R.id.item_fee_class_cover);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.item_fee_class_name);
			viewHolder.limitText = (TextView) convertView
					.findViewById(R.id.item_fee_class_limit);
			viewHolder.regEndTimeText = (TextView) convertView
					.findViewById(R.id.item_fee_class_reg_end_time);
			viewHolder.statusText = (TextView) convertView
					.findViewById(R.id.item_fee_class_status);
			convertView.setTag(R.id.tag_first, viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag(R.id.tag_first);
		}
		// A cover id above 0 is fetched through FILE_DOWNLOAD; 0 or below shows the launcher icon,
		// which also replaces any picture left from a recycled row.
		if (feeClassInfo.cover > 0) {
			String imgUrl = ProtocolAddressManager.FILE_DOWNLOAD
					+ "?file_id=" + feeClassInfo.cover;
			ImageLoader.getInstance().displayImage(imgUrl, viewHolder.coverImage,
					displayOptions);
		} else {
			viewHolder.coverImage.setImageResource(R.drawable.ic_launcher);
		}
		viewHolder.nameText.setText(feeClassInfo.name);

		// 报名人数标红
		SpannableString spannableString = new SpannableString("报名数 "
				+ feeClassInfo.orderedNum
				+ "/" + feeClassInfo.numberLimit);
		ForegroundColorSpan color1 = new ForegroundColorSpan(
				Color.RED);
		// The red span starts after the four-character prefix and covers the digits of orderedNum:
		// with 12 ordered and a limit of 30 the text is 报名数 12/30 and characters 4 to 6 turn red.
		// Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE.
		spannableString.setSpan(color1, "报名数 ".length(), "报名数 ".length()
				+ String.valueOf(feeClassInfo.orderedNum).length(), 18);
		viewHolder.limitText.setText(spannableString);

		// An end time of 0 or less shows a fixed literal in place of a date.
		if(feeClassInfo.regEndTime > 0l) {
			viewHolder.regEndTimeText.setText(String.format(
					context.getString(R.string.text_fee_class_reg_end_time),
					dateFormat.format(new Date(feeClassInfo.regEndTime))));
		}else{
			viewHolder.regEndTimeText.setText(String.format(
					context.getString(R.string.text_fee_class_reg_end_time),
					"未指定"));
		}

		// contains is called on the literal, so a status matches when it is any substring of it;
		// for example "LINE" matches this branch. The branches are tried in order, and the first
		// literal that contains the status wins.
		if ("ONLINE".contains(feeClassInfo.status)) {// 需要判断报名截至日期，报名人数
			// 报名中
			if (feeClassInfo.regEndTime >= System.currentTimeMillis()
					&& feeClassInfo.orderedNum < feeClassInfo.numberLimit
					&&feeClassInfo.regEnable) {
				viewHolder.statusText
						.setText(R.string.text_fee_class_status_online);
				viewHolder.statusText.setTextColor(context.getResources()
						.getColor(R.color.fee_class_online));
			} else {// 其他
				viewHolder.statusText.setTextColor(context.getResources()
						.getColor(R.color.fee_class_over));
				viewHolder.statusText
						.setText(R.string.text_fee_class_status_reg_unenable);
			}
		} else if ("OFFLINE".contains(feeClassInfo.status)) {// 需要判断报名截至日期，报名人数
			// 已下线
			if (feeClassInfo.regEndTime >= System.currentTimeMillis()
					&& feeClassInfo.orderedNum < feeClassInfo.numberLimit) {
				viewHolder.statusText.setTextColor(context.getResources()
						.getColor(R.color.fee_class_over));
				viewHolder.statusText
						.setText(R.string.text_fee_class_status_offline);
			} else {// 其他
				viewHolder.statusText.setTextColor(context.getResources()
						.getColor(R.color.fee_class_over));
				viewHolder.statusText
						.setText(R.string.text_fee_class_status_reg_unenable);
			}
		} else if ("UNAUDITED ".contains(feeClassInfo.status)) {
			//未审核
			viewHolder.statusText.setTextColor(context.getResources()
					.getColor(R.color.fee_class_unaudit));
			viewHolder.statusText
					.setText(R.string.text_fee_class_status_unaudit);
		} else if ("AUDITED_FAIL".contains(feeClassInfo.status)) {
			//审核失败
			viewHolder.statusText.setTextColor(context.getResources()
					.getColor(R.color.fee_class_unaudit));
			viewHolder.statusText.setText(R.string.text_fee_class_status_audited_fail);
		}

		convertView.setTag(R.id.tag_second, feeClassInfo);

		return convertView;
	}

	private static final class ViewHolder {
		CircleImageView coverImage;
		TextView nameText;
		TextView limitText;
		TextView regEndTimeText;
		TextView statusText;
	}

}
