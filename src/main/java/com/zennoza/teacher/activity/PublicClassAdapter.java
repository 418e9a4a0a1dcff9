/*
 * Binds PublicClassInfo records to list rows showing the cover, class name, pupil count, school,
 * teacher and a review-status label. Rows are recycled through a ViewHolder kept under tag_first.
 * Each row's info object is stored under tag_second so that click handlers can read it back from
 * the view. Covers are loaded by URL through Universal Image Loader, using options built once in
 * the constructor.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.PublicClassInfo;
import com.zennoza.teacher.log.AppLogger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 获取公开课数据适配器
 */
public final class PublicClassAdapter extends BaseAdapter {

    /**
     * The list is held as given, without a copy, so changes made to it elsewhere show after
     * notifyDataSetChanged.
     */
    private List<PublicClassInfo> data;
    private LayoutInflater inflater;
    private Context context;
    private DisplayImageOptions imageOptions;

    public PublicClassAdapter(List<PublicClassInfo> data, Context context) {
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Covers are cached in memory and on disk, and a failed load shows image_load_fail.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.drawable.image_load_fail)
                .considerExifParams(true)
                .build();
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, but getItem and getView index into data without a null
        // check, so they rely on the list being present whenever getCount is above zero.
        return null == data ? 0 : data.size();
    }

    @Override
    public final Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the row position, so it changes whenever rows shift.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PublicClassInfo info = data.get(position);
        ViewHolder holder;
        // A fresh row is inflated and its child views are looked up once; recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the row does not take layout params from the
            // ListView.
            convertView = inflater.inflate(R.layout.item_find_class, null);
            holder.cover = convertView.findViewById(R.id.item_find_class_cover);
            holder.className = convertView.findViewById(R.id.item_find_class_class_name);
            holder.pupilNum = convertView.findViewById(R.id.item_find_class_pupil_num);
            holder.schoolName = convertView.findViewById(R.id.item_find_class_school_name);
            holder.teacherName = convertView.findViewById(R.id.item_find_class_teacher_name);
            holder.statusText = convertView.findViewById(R.id.item_find_class_status);
            convertView.setTag(R.id.tag_first, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.tag_first);
        }
        holder.className.setText(info.name);
        // The pupil count is formatted into the text_pupil_num string resource.
        holder.pupilNum.setText(context.getString(R.string.text_pupil_num, info.studentNum));
        holder.schoolName.setText(info.schoolName);
        holder.teacherName.setText(info.createUsername);
        // A positive cover id is appended as the file_id query parameter of the download address;
        // zero or a negative id skips the network and shows the failure image at once.
        if (info.cover > 0) {
            // 封面
            String url = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + info.cover;
            ImageLoader.getInstance().displayImage(url, holder.cover, imageOptions);
        } else {
            holder.cover.setImageResource(R.drawable.image_load_fail);
        }

        AppLogger.debug("PublicClassListAdapter---getView---status=" + info.status
                + ",equals=" + "UNAUDITED ".equals(info.status));
        // An empty or null status hides the label; otherwise the label is shown and its text is
        // chosen by the branches below.
        if (!TextUtils.isEmpty(info.status)) {
            holder.statusText.setVisibility(View.VISIBLE);
            if ("UNAUDITED ".contains(info.status)) {
                // 审核中
                holder.statusText.setText("审核中");
            } else if ("AUDITED_FAIL".contains(info.status)) {
                // 审核未通过
                holder.statusText.setText("审核未通过");
            } else if ("ONLINE".contains(info.status)) {
                // 已上线
                holder.statusText.setText("已上线");
            } else if ("OFFLINE".contains(info.status)) {
                // 已下线
                holder.statusText.setText("已下线");
            } else {
                // A status matched by none of the four branches leaves the label visible with
                // empty text.
                holder.statusText.setText("");
            }
        } else {
            holder.statusText.setVisibility(View.GONE);
        }
        // Set on every bind so a recycled row always carries the info of its current position.
        convertView.setTag(R.id.tag_second, info);
        return convertView;
    }

    static final class ViewHolder {
        ImageView cover;
        TextView className;
        TextView pupilNum;
        TextView schoolName;
        TextView teacherName;
        TextView statusText;
    }
}
