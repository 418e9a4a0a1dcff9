/*
 * Supplies a list adapter over StudentInfo records, one row per student with an avatar, a name and
 * the pupilPhoneNumber text. getView inflates item_stu only for a new row and keeps a ViewHolder
 * in the view's tag. It refills the fields on every call, loading the avatar through Universal
 * Image Loader or falling back to a bundled drawable.
 */
package com.zennoza.teacher.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 学生列表->学生数据适配器
 *
 */
public final class StuListAdapter extends BaseAdapter {

    /**
     * Held by reference. getCount treats null as empty, while getItem and getView index it
     * directly.
     */
    List<StudentInfo> students;
    private DisplayImageOptions imageOptions;

    public StuListAdapter(List<StudentInfo> students) {
        this.students = students;
        imageOptions = DisplayImageOptions.createSimple();
    }

    @Override
    public int getCount() {
        return students == null ? 0 : students.size();
    }

    @Override
    public Object getItem(int index) {
        return students.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Row ids are just positions, so an id does not stay with a student if the list is
        // reordered.
        return index;
    }

    @Override
    public View getView(int index, View view, final ViewGroup parent) {
        StudentInfo info = students.get(index);

        ViewHolder holder;
        // A new row gets a ViewHolder stored as its tag, and a recycled row reuses the tagged one,
        // so every row passed back in must have come through this branch first.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stu, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // realName is used when present, otherwise pupilUserName.
        if (!TextUtils.isEmpty(info.realName)) {
            holder.mItemName.setText(info.realName);
        } else {
            holder.mItemName.setText(info.pupilUserName);
        }

        holder.mItemExtra.setText(info.pupilPhoneNumber);

        // Both branches set the avatar, so a recycled row never keeps the previous student's
        // image; without a stored picture the studentself drawable is shown.
        if (!TextUtils.isEmpty(info.pupilHeaderPic)) {
            String imageUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(info.pupilHeaderPic);
            ImageLoader.getInstance().displayImage(imageUrl, holder.mItemHeader,
                    imageOptions);
        } else {
            holder.mItemHeader.setImageResource(R.drawable.studentself);
        }

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.item_header)
        CircleImageView mItemHeader;
        @BindView(R.id.item_name)
        TextView mItemName;
        @BindView(R.id.item_extra)
        TextView mItemExtra;
        @BindView(R.id.item_remove)
        TextView mItemRemove;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
