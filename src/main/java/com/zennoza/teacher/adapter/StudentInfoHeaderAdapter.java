/*
 * Shows a list of StudentInfo records in item_student_header rows with an avatar, a name and an
 * indicator. Rows are reused through a tagged ViewHolder and also carry their StudentInfo and
 * position under tag_second and tag_first. Nothing in this class sets indicatorVisible to true, so
 * every row's indicator is hidden.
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

public final class StudentInfoHeaderAdapter extends BaseAdapter {

    /**
     * Held by reference. getCount treats null as empty, while getItem and getView index it
     * directly.
     */
    private List<StudentInfo> students;
    private boolean indicatorVisible;
    private DisplayImageOptions imageOptions;

    public StudentInfoHeaderAdapter(List<StudentInfo> students) {
        indicatorVisible = false;
        this.students = students;
        // Caches on disk only; image_loading shows while loading and studentself when a load
        // fails.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.image_loading)
                .showImageOnFail(R.drawable.studentself)
                .build();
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
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {

        StudentInfo info = students.get(index);

        ViewHolder holder;
        if (null == view) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_header, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        String imageUrl = "";
        String faceUrl = info.pupilHeaderPic;
        if (!TextUtils.isEmpty(faceUrl)) {
            // Digit-only values become a FILE_DOWNLOAD request with file_id; any other value uses
            // COVER_DOWNLOAD_ADDRESS plus the name from FileUtils.getFileName. For example, 678
            // becomes FILE_DOWNLOAD?file_id=678.
            if (TextUtils.isDigitsOnly(faceUrl)) {
                imageUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + faceUrl;
            } else {
                imageUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(faceUrl);
            }

        }
        // Unlike StudentHeaderAdapter, the load runs even when no picture is stored, so the avatar
        // view is always handed to the loader.
        ImageLoader.getInstance().displayImage(imageUrl, holder.studentHeader, imageOptions);

        // Refreshed on every call so a recycled row carries the StudentInfo and index it currently
        // displays.
        view.setTag(R.id.tag_second, info);
        view.setTag(R.id.tag_first, index);

        String studentName;
        // realName is preferred; when it is null or empty the row falls back to pupilUserName.
        if (TextUtils.isEmpty(info.realName)) {
            studentName = info.pupilUserName;
        } else {
            studentName = info.realName;
        }
        holder.studentName.setText(studentName);
        holder.studentIndicator.setVisibility(indicatorVisible ? View.VISIBLE : View.GONE);
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.student_header)
        CircleImageView studentHeader;
        @BindView(R.id.student_name)
        TextView studentName;
        @BindView(R.id.student_indicator)
        View studentIndicator;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
