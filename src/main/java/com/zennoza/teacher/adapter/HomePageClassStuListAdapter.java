/*
 * Supplies the student cells of one class grid. Each cell shows an avatar loaded through Universal
 * Image Loader, a name, and a badge with the number of new topics. The owner pushes data in
 * through setClassInfo, setStudents and setClickListener. Every cell is tagged with both its
 * student and the class, so one shared listener can handle taps. It extends the vlayout delegate
 * adapter type but is also set directly on a plain RecyclerView with a GridLayoutManager.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;
import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class HomePageClassStuListAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;
    private LayoutHelper layoutHelper;
    private ClassInfo classInfo;
    private DisplayImageOptions imageOptions;
    private List<StudentInfo> students = new ArrayList<>();

    public HomePageClassStuListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Images are cached on disk; image_loading shows while a picture loads and studentself if
        // the download fails.
        imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).showImageOnLoading(R.drawable.image_loading).showImageOnFail(R.drawable.studentself).build();
    }

    public HomePageClassStuListAdapter(Context context, LayoutHelper layoutHelper) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).showImageOnLoading(R.drawable.image_loading).showImageOnFail(R.drawable.studentself).build();
        this.layoutHelper = layoutHelper;
    }

    @Override
    public final LayoutHelper onCreateLayoutHelper() {
        // Without a helper from the second constructor, a new GridLayoutHelper(5, 5) is created on
        // each call.
        return layoutHelper == null ? new com.alibaba.android.vlayout.layout.GridLayoutHelper(5, 5) : layoutHelper;
    }

    public final void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The class is not displayed in the cell; it is only attached as a tag for the click listener.
     */
    public final void setClassInfo(ClassInfo classInfo) {
        this.classInfo = classInfo;
    }

    /**
     * Copies the given students into this adapter's own list, so later additions or removals in
     * the caller's list are not seen. A null argument leaves the list empty. The full refresh
     * rebinds every visible cell.
     */
    public final void setStudents(List<StudentInfo> students) {
        this.students.clear();
        if (students != null) {
            this.students.addAll(students);
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return students == null ? 0 : students.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Every cell has the same type. It must stay 20 because HomePageClassListAdapter enlarges
        // its shared pool for type 20 only.
        return 20;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StudentHolder studentHolder = (StudentHolder) holder;
        StudentInfo studentInfo = students.get(position);
        String photoUrl = studentInfo.pupilHeaderPic;
        // An empty or null picture value skips any download and shows the bundled
        // studentself_simple drawable.
        if (!TextUtils.isEmpty(photoUrl)) {
            // a numeric value is a file id, anything else a cover path
            if (TextUtils.isDigitsOnly(photoUrl)) {
                // For example, a value of 1024 becomes FILE_DOWNLOAD followed by ?file_id=1024.
                photoUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + photoUrl;
            } else {
                photoUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(photoUrl);
            }
            ImageLoader.getInstance().displayImage(photoUrl, studentHolder.studentHeader, imageOptions);
        } else {
            studentHolder.studentHeader.setImageResource(R.drawable.studentself_simple);
        }
        // The name falls back from realName to pupilUserName and then to the fixed placeholder
        // text.
        if (!TextUtils.isEmpty(studentInfo.realName)) {
            studentHolder.studentName.setText(studentInfo.realName);
        } else if (!TextUtils.isEmpty(studentInfo.pupilUserName)) {
            studentHolder.studentName.setText(studentInfo.pupilUserName);
        } else {
            studentHolder.studentName.setText("无名氏");
        }
        // The default tag holds the student and tag_first holds the class, so the listener can
        // read both from the tapped cell.
        studentHolder.itemView.setTag(studentInfo);
        studentHolder.itemView.setTag(R.id.tag_first, classInfo);
        studentHolder.itemView.setOnClickListener(clickListener);
        // The badge shows only for a positive count. It is reset on every bind so recycled cells
        // do not keep an old number.
        if (studentInfo.newTopicCount > 0) {
            studentHolder.topicCount.setVisibility(View.VISIBLE);
            studentHolder.topicCount.setText(String.valueOf(studentInfo.newTopicCount));
        } else {
            studentHolder.topicCount.setVisibility(View.GONE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StudentHolder holder;
        View view = inflater.inflate(R.layout.item_home_page_class_student_header, parent, false);
        holder = new StudentHolder(view);
        return holder;
    }

    public class StudentHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.student_header)
        CircleImageView studentHeader;
        @BindView(R.id.topic_count)
        TextView topicCount;
        @BindView(R.id.student_name)
        TextView studentName;

        public StudentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
