/*
 * Lists fee classes in a ListView with cover, name, price, registration and class times, and an
 * audit status. Each row's view holder is kept under tag_first and the bound FeeClassInfo under
 * tag_second, so code handling a row can read the item from its view. Covers load through the
 * universal image loader, cached in memory only, with loading and failure placeholders.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.graphics.Color;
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

public final class FeeClassAdapter extends BaseAdapter {
    private SimpleDateFormat dateFormat;
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    private Context context;
    private List<FeeClassInfo> feeClasses;

    public FeeClassAdapter(Context context, List<FeeClassInfo> feeClasses) {
        // Dates are formatted as year.month.day using the China locale.
        this.dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        this.context = context;
        this.feeClasses = feeClasses;
        this.inflater = LayoutInflater.from(context);
        // Disk caching is off, so covers are kept only in the memory cache.
        this.imageOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.image_load_fail).showImageOnLoading(R.drawable.image_loading).cacheInMemory(true).cacheOnDisk(false).considerExifParams(true).build();
    }

    public final int getCount() {
        return this.feeClasses != null ? this.feeClasses.size() : 0;
    }

    public final Object getItem(int position) {
        return this.feeClasses.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        FeeClassViewHolder feeClassViewHolder;
        FeeClassInfo feeClassInfo = this.feeClasses.get(position);
        if (convertView == null) {
            feeClassViewHolder = new FeeClassViewHolder();
            convertView = this.inflater.inflate(R.layout.item_fee_class_list, null);
            feeClassViewHolder.coverView = (CircleImageView) convertView.findViewById(R.id.item_fee_class_cover);
            feeClassViewHolder.nameView = (TextView) convertView.findViewById(R.id.item_fee_class_name);
            feeClassViewHolder.limitView = (TextView) convertView.findViewById(R.id.item_fee_class_limit);
            // The price text is set to red once at inflation, so every reused row keeps that
            // color.
            feeClassViewHolder.limitView.setTextColor(this.context.getResources().getColor(R.color.red));
            feeClassViewHolder.timeView = (TextView) convertView.findViewById(R.id.item_fee_class_reg_end_time);
            feeClassViewHolder.statusView = (TextView) convertView.findViewById(R.id.item_fee_class_status);
            // The holder goes under tag_first rather than the plain tag, because tag_second
            // carries the bound item.
            convertView.setTag(R.id.tag_first, feeClassViewHolder);
        } else {
            feeClassViewHolder = (FeeClassViewHolder) convertView.getTag(R.id.tag_first);
        }
        // A cover id of 0 or less means no cover, and the launcher icon is shown instead of
        // loading one.
        if (feeClassInfo.cover > 0) {
            String url = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + feeClassInfo.cover;
            ImageLoader.getInstance().displayImage(url, feeClassViewHolder.coverView, this.imageOptions);
        } else {
            feeClassViewHolder.coverView.setImageResource(R.drawable.ic_launcher);
        }
        feeClassViewHolder.nameView.setText(feeClassInfo.name);
        // regPrice is divided by 100 as a float, so 12800 shows as ￥128.0.
        feeClassViewHolder.limitView.setText("￥".concat(String.valueOf(((float) feeClassInfo.regPrice) * 1.0f / 100.0f)));
        // If either the registration end time or the start time is 0 or less, a fixed unspecified
        // text fills the closing-date placeholder. Only these two are tested; endTime is formatted
        // as given.
        if (feeClassInfo.regEndTime <= 0 || feeClassInfo.startTime <= 0) {
            feeClassViewHolder.timeView.setText(String.format(this.context.getString(R.string.text_fee_class_reg_end_time), new Object[]{"未指定"}));
        } else {
            // Otherwise, the closing date is followed on a new line by a class time label and the
            // start and end dates separated by a spaced hyphen.
            feeClassViewHolder.timeView.setText(String.format(this.context.getString(R.string.text_fee_class_reg_end_time), new Object[]{this.dateFormat.format(new Date(feeClassInfo.regEndTime))}) + "\n上课时间：" + this.dateFormat.format(new Date(feeClassInfo.startTime)) + " - " + this.dateFormat.format(new Date(feeClassInfo.endTime)));
        }
        // Four status strings each map to a label and a color. ONLINE, OFFLINE and AUDITED_FAIL
        // take colors from resources, and UNAUDITED a fixed hex color. Each test calls equals on
        // the constant, so a null status reaches the last branch without an exception.
        if ("ONLINE".equals(feeClassInfo.status)) {
            feeClassViewHolder.statusView.setText("已通过");
            feeClassViewHolder.statusView.setTextColor(this.context.getResources().getColor(R.color.fee_class_online));
        } else if ("OFFLINE".equals(feeClassInfo.status)) {
            feeClassViewHolder.statusView.setTextColor(this.context.getResources().getColor(R.color.fee_class_over));
            feeClassViewHolder.statusView.setText("已下线");
        } else if ("UNAUDITED".equals(feeClassInfo.status)) {
            feeClassViewHolder.statusView.setTextColor(Color.parseColor("#FF4C4D"));
            feeClassViewHolder.statusView.setText("待审核");
        } else if ("AUDITED_FAIL".equals(feeClassInfo.status)) {
            feeClassViewHolder.statusView.setTextColor(this.context.getResources().getColor(R.color.fee_class_over));
            feeClassViewHolder.statusView.setText("未通过");
        } else {
            feeClassViewHolder.statusView.setText("");
        }
        // Rewritten on every bind, so a recycled row always carries the item it now shows.
        convertView.setTag(R.id.tag_second, feeClassInfo);
        return convertView;
    }

    /**
     * Row views cached at inflation and reused through tag_first.
     */
    private static final class FeeClassViewHolder {
        TextView statusView;
        TextView nameView;
        TextView timeView;
        TextView limitView;
        CircleImageView coverView;
    }
}
