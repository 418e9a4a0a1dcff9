/*
 * Shows students' pending requests to join a class in a RecyclerView. Each row gets the student's
 * name, phone, the class being joined and an avatar, plus reject and agree buttons. One click
 * listener, given through setItemClickListener, serves the row, the avatar and both buttons. Each
 * of these views is tagged with its adapter position so the listener can look the student up in
 * the list. The listener must be set before rows are created, because holders attach it only in
 * their constructor.
 */
package com.zennoza.teacher.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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

import java.util.ArrayList;
import java.util.List;

public final class NewStudentsListAdapter extends RecyclerView.Adapter {
    /**
     * Replaced by the list passed to the constructor, which may be null; getItemCount then reports
     * zero.
     */
    private List<StudentInfo> students = new ArrayList<>();
    private View.OnClickListener itemClickListener;
    private DisplayImageOptions displayOptions;

    public NewStudentsListAdapter(List<StudentInfo> list) {
        this.students = list;
        // Avatars are cached in memory but not on disk.
        displayOptions =
                new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false).considerExifParams(true).build();
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override public int getItemCount() {
        return students == null ? 0 : students.size();
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final NewStudentLisHolder viewHolder = (NewStudentLisHolder) holder;
        StudentInfo info = students.get(position);

        String pupilTrueName = info.realName;
        // Shows the real name, or the username when the real name is empty.
        viewHolder.studentName
                .setText(TextUtils.isEmpty(pupilTrueName) ? info.pupilUserName : pupilTrueName);
        viewHolder.studentPhone.setText(info.pupilPhoneNumber);
        viewHolder.joinClassName.setText(info.joinClassName);
        if (TextUtils.isEmpty(info.pupilHeaderPic)) {
            // With no avatar path, any pending load for this recycled view is cancelled and the
            // image cleared, so another student's avatar cannot appear in this row.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.headerPicture);
            viewHolder.headerPicture.setImageDrawable(null);
        } else {
            String picUrls = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(info.pupilHeaderPic);
            ImageLoader.getInstance().displayImage(picUrls, viewHolder.headerPicture, displayOptions, null);
        }

        // Positions are stored as tags at bind time and change only when the row is bound again.
        viewHolder.listContainer.setTag(Integer.valueOf(position));
        viewHolder.headerPicture.setTag(Integer.valueOf(position));
        viewHolder.btnReject.setTag(Integer.valueOf(position));
        viewHolder.btnAgree.setTag(Integer.valueOf(position));
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_students_list_item, parent, false);
        NewStudentLisHolder holder = new NewStudentLisHolder(convertView);
        return holder;
    }

    /**
     * Non-static so that it can read the adapter's itemClickListener.
     */
    public class NewStudentLisHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.new_students_list_container) public RelativeLayout listContainer;
        @BindView(R.id.list_header_picture) public CircleImageView headerPicture;
        @BindView(R.id.new_student_name) public TextView studentName;
        @BindView(R.id.new_student_phone) public TextView studentPhone;
        @BindView(R.id.join_class_name) public TextView joinClassName;
        @BindView(R.id.reject_join_class) public TextView btnReject;
        @BindView(R.id.agree_join_class) public TextView btnAgree;

        public NewStudentLisHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // A listener set after this holder exists is not attached to it.
            if (itemClickListener != null) {
                listContainer.setOnClickListener(itemClickListener);
                headerPicture.setOnClickListener(itemClickListener);
                btnAgree.setOnClickListener(itemClickListener);
                btnReject.setOnClickListener(itemClickListener);
            }
        }
    }
}
