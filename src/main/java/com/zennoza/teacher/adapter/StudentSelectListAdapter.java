/*
 * ListView adapter over StudentInfo rows, each with a checkbox, avatar and name, that tracks
 * selection as row positions. toggleSelection, selectAll and setStudents change checkedPositions
 * and redraw. getView reads checkedPositions for each checkbox, and getSelectedStudents maps the
 * positions back to students.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class StudentSelectListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private List<StudentInfo> students;
    /**
     * Checked row positions with no duplicates, in the order they were checked; they index into
     * students.
     */
    private List<Integer> checkedPositions;
    private DisplayImageOptions displayOptions;


    /**
     * The result follows check order, or row order right after selectAll(true).
     */
    public final List<StudentInfo> getSelectedStudents()
    {
        List<StudentInfo> selectedStudents = new ArrayList<>();
        for (int i = 0; i < this.checkedPositions.size(); i++) {
            selectedStudents.add(this.students.get(this.checkedPositions.get(i)));
        }
        return selectedStudents;
    }

    public final void toggleSelection(int position)
    {
        // remove is given Integer.valueOf, so it removes the value and not the element at that
        // index, e.g. on [4, 1] toggling 1 gives [4].
        if (!this.checkedPositions.contains(position)) {
            this.checkedPositions.add(position);
        }
        else {
            this.checkedPositions.remove(Integer.valueOf(position));
        }
        notifyDataSetChanged();
    }

    /**
     * checkedPositions is cleared, since its indices referred to the previous list.
     */
    public final void setStudents(List<StudentInfo> students)
    {
        this.students = students;
        this.checkedPositions.clear();
        notifyDataSetChanged();
    }

    public final void selectAll(boolean isSelectAll)
    {
        // The selection always starts empty here, so selectAll(false) deselects everything and
        // selectAll(true) lists every row once, e.g. 3 students give [0, 1, 2].
        if (this.checkedPositions.size() > 0) {
            this.checkedPositions.clear();
        }
        if (isSelectAll)
        {
            // students is used here without a null check, unlike getCount, which treats null as
            // zero rows.
            List<Integer> positions = new ArrayList(this.students.size());
            for (int i = 0; i < this.students.size(); i++) {
                positions.add(i);
            }
            this.checkedPositions.addAll(positions);
        }
        notifyDataSetChanged();
    }

    public final int getCount()
    {
        int i = 0;

        // A null or empty list counts as zero rows.
        if (this.students != null && this.students.size() > 0) {
            i = this.students.size();
        }
        return i;
    }

    public final Object getItem(int position)
    {
        return this.students.get(position);
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        String name;
        StudentViewHolder studentViewHolder;
        StudentInfo student;

        student = (StudentInfo)getItem(position);
        if (convertView == null)
        {
            studentViewHolder = new StudentViewHolder();
            convertView = this.inflater.inflate(R.layout.item_select_student, null);
            studentViewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.cb_select);
            studentViewHolder.avatar = (CircleImageView)convertView.findViewById(R.id.iv_student_icon);
            studentViewHolder.nameView = (TextView)convertView.findViewById(R.id.tv_student_name);

            convertView.setTag(studentViewHolder);
        }
        else {
            studentViewHolder = (StudentViewHolder)convertView.getTag();
        }
        // The checkbox is set on every bind, because a recycled row keeps the state of the row it
        // last showed.
        if (this.checkedPositions.contains(position)) {
            studentViewHolder.checkBox.setChecked(true);
        }
        else {
            studentViewHolder.checkBox.setChecked(false);
        }
        if (student != null)
        {
            // A non-empty pupilHeaderPic is loaded from COVER_DOWNLOAD_ADDRESS plus the file name
            // taken from the stored path; otherwise the bundled studentself image is shown.
            if (!TextUtils.isEmpty(student.pupilHeaderPic))
            {
                String header = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(student.pupilHeaderPic);
                ImageLoader.getInstance().displayImage(header, studentViewHolder.avatar, this.displayOptions);
            }
            else {
                studentViewHolder.avatar.setImageResource(R.drawable.studentself);
            }
            // realName is shown when it is non-empty; pupilUserName is the fallback.
            name = student.realName;
            if (TextUtils.isEmpty(name)) {
                name = student.pupilUserName;
            }
            studentViewHolder.nameView.setText(name);
        }
        return convertView;
    }


    public StudentSelectListAdapter(Context context, List<StudentInfo> students)
    {
        this.students = students;
        // Avatars show studentself when loading fails and topic_loading while loading. They are
        // cached in memory and on disk and are rotated according to their EXIF data.
        this.displayOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.studentself)
            .showImageOnLoading(R.drawable.topic_loading)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();
        this.inflater = LayoutInflater.from(context);
        this.checkedPositions = new ArrayList();
    }


    /**
     * Holds one row's child views, stored in the row's tag so that lookups run once per inflated
     * row.
     */
    final class StudentViewHolder
    {
        public CheckBox checkBox;
        public CircleImageView avatar;
        public TextView nameView;
    }
}
