/*
 * Expandable list adapter that shows classes as groups and their students as children, with a
 * checkbox per student and a select-all checkbox per class. Selection lives in two parallel lists,
 * selectedPupilIds and selectedStudents: an id is added together with its StudentInfo, and it is
 * removed together with the first StudentInfo that has the same pupilId. Since selection is keyed
 * by pupilId and not by position, it is kept across setClasses. getChildView and getGroupView read
 * the id list to set checkboxes, and the select-all listener bound in getGroupView calls
 * selectAllInClass or deselectAllInClass.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class StudentExpandableAdapter extends BaseExpandableListAdapter
{
    private LayoutInflater inflater;
    private List<ClassInfo> classes;
    private List<StudentInfo> selectedStudents;
    /**
     * Ids of selected students. Removals pass a boxed Integer, so remove matches by value and not
     * by index.
     */
    private List<Integer> selectedPupilIds;
    private DisplayImageOptions displayOptions;
    private boolean selectEnabled = true;


    public final void disableSelection()
    {
        this.selectEnabled = false;
    }

    /**
     * Adds every student of the group to the selection and redraws. A null stuList changes nothing
     * and skips the redraw.
     */
    public final void selectAllInClass(int groupPosition)
    {
        List<StudentInfo> students = this.classes.get(groupPosition).stuList;
        if (students != null)
        {
            int childCount = students.size();
            // When a selection already exists, ids already present are skipped so no pupil is
            // listed twice, e.g. ids {7} and a class with pupils 7 and 9 end as {7, 9}.
            if (this.selectedPupilIds.size() > 0)
            {
                for (int i = 0; i < childCount; i++)
                {
                    int pupilId = students.get(i).pupilId;
                    if (!this.selectedPupilIds.contains(Integer.valueOf(pupilId)))
                    {
                        this.selectedPupilIds.add(Integer.valueOf(pupilId));
                        this.selectedStudents.add(students.get(i));
                    }
                }
            }
            else
            {
                // With no ids selected yet, every student of the class is added without a contains
                // check.
                for (int i = 0; i < childCount; i++)
                {
                    this.selectedPupilIds.add(Integer.valueOf(students.get(i).pupilId));
                    this.selectedStudents.add(students.get(i));
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Flips one student's selection and redraws. Unlike the group-level methods, the group's
     * stuList is used here without a null check.
     */
    public final void toggleStudent(int groupPosition, int childPosition)
    {
        StudentInfo student = this.classes.get(groupPosition).stuList.get(childPosition);
        int pupilId = student.pupilId;
        if (this.selectedPupilIds.contains(Integer.valueOf(pupilId)))
        {
            this.selectedPupilIds.remove(Integer.valueOf(pupilId));
            // Drops the first StudentInfo with the same pupilId, which may be an object from
            // another class, so both lists stay the same length.
            for (int i = 0; i < this.selectedStudents.size(); i++)
            {
                if (pupilId == this.selectedStudents.get(i).pupilId)
                {
                    this.selectedStudents.remove(this.selectedStudents.get(i));
                    break;
                }
            }
        }
        else
        {
            this.selectedPupilIds.add(Integer.valueOf(pupilId));
            this.selectedStudents.add(student);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds the student unless its pupilId is already selected. Unlike the other mutators it does
     * not redraw, so the change shows only on the next notifyDataSetChanged.
     */
    public final void addStudent(StudentInfo student)
    {
        if (!this.selectedPupilIds.contains(Integer.valueOf(student.pupilId)))
        {
            this.selectedPupilIds.add(Integer.valueOf(student.pupilId));
            this.selectedStudents.add(student);
        }
    }

    /**
     * Replaces the groups and redraws. The current selection is kept, because it is keyed by
     * pupilId and not by position.
     */
    public final void setClasses(List<ClassInfo> classes)
    {
        this.classes = classes;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes the caller makes reach
     * selectedStudents but leave selectedPupilIds as they are.
     */
    public final List<StudentInfo> getSelectedStudents()
    {
        return this.selectedStudents;
    }

    /**
     * A null stuList changes nothing and skips the redraw.
     */
    public final void deselectAllInClass(int groupPosition)
    {
        List<StudentInfo> students = this.classes.get(groupPosition).stuList;
        if (students == null)
        {
            return;
        }
        for (int i = 0; i < students.size(); i++)
        {
            int pupilId = students.get(i).pupilId;
            // Only ids that are selected are removed, e.g. ids {3, 7, 9} and a class with pupils 7
            // and 8 leave {3, 9}.
            if (this.selectedPupilIds.contains(Integer.valueOf(pupilId)))
            {
                this.selectedPupilIds.remove(Integer.valueOf(pupilId));
                for (int j = 0; j < this.selectedStudents.size(); j++) {
                    if (pupilId == this.selectedStudents.get(j).pupilId)
                    {
                        this.selectedStudents.remove(this.selectedStudents.get(j));
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public final Object getChild(int groupPosition, int childPosition)
    {
        return this.classes.get(groupPosition).stuList.get(childPosition);
    }

    public final long getChildId(int groupPosition, int childPosition)
    {
        // Child and group ids are plain positions, so they stay stable only while classes and each
        // stuList keep their order.
        return childPosition;
    }

    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        ChildViewHolder childViewHolder;
        StudentInfo student;


        student = (StudentInfo)getChild(groupPosition, childPosition);
        if (convertView == null)
        {
            childViewHolder = new ChildViewHolder();
            convertView = this.inflater.inflate(R.layout.item_select_student, null);
            childViewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.cb_select);
            childViewHolder.avatar = (CircleImageView)convertView.findViewById(R.id.iv_student_icon);
            childViewHolder.nameView = (TextView)convertView.findViewById(R.id.tv_student_name);

            convertView.setTag(childViewHolder);
        }
        else {
            childViewHolder = (ChildViewHolder)convertView.getTag();
        }
        // The checked state comes from the id list and is set on every bind, since a recycled view
        // keeps its old state.
        if (this.selectedPupilIds.contains(student.pupilId)) {
            childViewHolder.checkBox.setChecked(true);
        }
        else {
            childViewHolder.checkBox.setChecked(false);
        }
        if (student != null)
        {
            // A null or empty pupilHeaderPic shows the bundled studentself image. Otherwise only
            // the file name taken from the stored path is appended to COVER_DOWNLOAD_ADDRESS to
            // form the URL.
            if (TextUtils.isEmpty(student.pupilHeaderPic))
            {
                childViewHolder.avatar.setImageResource(R.drawable.studentself);
            }
            else
            {
                String header = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(student.pupilHeaderPic);
                ImageLoader.getInstance().displayImage(header, childViewHolder.avatar, this.displayOptions);
            }
            // realName is shown when it is non-empty; pupilUserName is used only as the fallback.
            String name = student.realName;
            if (TextUtils.isEmpty(name)) {
                name = student.pupilUserName;
            }
            childViewHolder.nameView.setText(name);
        }
        return convertView;
    }

    /**
     * A null stuList is treated as a group with no children.
     */
    public final int getChildrenCount(int groupPosition)
    {
        if (this.classes.get(groupPosition).stuList != null) {
            return this.classes.get(groupPosition).stuList.size();
        }
        return 0;
    }

    public final Object getGroup(int groupPosition)
    {
        return this.classes.get(groupPosition);
    }

    public final int getGroupCount()
    {
        if ((this.classes != null) && (this.classes.size() > 0)) {
            return this.classes.size();
        }
        return 0;
    }

    public final long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        GroupViewHolder viewHolder;

        ClassInfo classInfo = (ClassInfo) getGroup(groupPosition);
        if (convertView == null)
        {
            viewHolder = new GroupViewHolder();
            convertView = this.inflater.inflate(R.layout.item_study_plan_select_receiver_student, null);

            viewHolder.subjectIcon = (ImageView) convertView.findViewById(R.id.iv_my_class_icon);
            viewHolder.classTitle = (TextView) convertView.findViewById(R.id.tv_class_title);
            viewHolder.studentCountView = (TextView) convertView.findViewById(R.id.tv_student_number);
            viewHolder.arrowIcon = (ImageView) convertView.findViewById(R.id.iv_arrow_icon);
            viewHolder.arrowIcon.setVisibility(View.VISIBLE);


            viewHolder.selectAllBox = (CheckBox) convertView.findViewById(R.id.cb_select_all);
            viewHolder.selectAllLayout = (LinearLayout) convertView.findViewById(R.id.ll_select_all_student);


            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        // A new listener is bound on every call, so a recycled group view acts on the group it
        // shows now and not on the one it was inflated for.
        viewHolder.selectAllLayout.setOnClickListener(new SelectAllClickListener(viewHolder.selectAllBox, groupPosition));
        // The select-all row shows only for an expanded group whose stuNumber is non-zero; a
        // collapsed group always hides it.
        if (isExpanded)
        {
            viewHolder.arrowIcon.setImageResource(R.drawable.arrow_down_dark);
            if (classInfo.stuNumber == 0) {
                viewHolder.selectAllLayout.setVisibility(View.GONE);
            }
            else {
                viewHolder.selectAllLayout.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            viewHolder.arrowIcon.setImageResource(R.drawable.arrow_right_dark);
            viewHolder.selectAllLayout.setVisibility(View.GONE);
        }
        List<StudentInfo> students = this.classes.get(groupPosition).stuList;
        boolean isSelected = false;
        if ((students != null) && (students.size() > 0))
        {
            int total = students.size();
            // If fewer ids are selected than the class has students, not all of them can be
            // selected, so counting is skipped. For example, 2 ids against a 3-student class leave
            // the box unchecked with no loop, while 5 ids of which 3 match the class check it.
            if (this.selectedPupilIds.size() >= total)
            {
                int containNumber = 0;
                for (int i = 0; i < total; i++) {
                    if (this.selectedPupilIds.contains(students.get(i).pupilId)) {
                        containNumber++;
                    }
                }
                if (containNumber == total) {
                    isSelected = true;
                } else {
                    AppLogger.debug("----------containNumber = " + containNumber);
                }
            }
        }
        if (isSelected) {
            viewHolder.selectAllBox.setChecked(true);
        }
        else {
            viewHolder.selectAllBox.setChecked(false);
        }
        if (classInfo != null)
        {
            String subjectName = classInfo.subjectName;
            ImageView imageView = viewHolder.subjectIcon;

            // Chooses the subject icon by subject name. Any name that is not listed, null
            // included, falls back to the select_chinese icon.
            if ("粉丝".equals(subjectName)) {
                imageView.setImageResource(R.drawable.fans);
            } else if ("语文".equals(subjectName)) {
                imageView.setImageResource(R.drawable.select_chinese);
            } else if ("数学".equals(subjectName)) {
                imageView.setImageResource(R.drawable.select_math);
            } else if ("英语".equals(subjectName)) {
                imageView.setImageResource(R.drawable.select_english);
            } else if ("物理".equals(subjectName)) {
                imageView.setImageResource(R.drawable.select_physics);
            } else if ("化学".equals(subjectName)) {
                imageView.setImageResource(R.drawable.select_chemistry);
            } else if ("生物".equals(subjectName)) {
                imageView.setImageResource(R.drawable.select_biology);
            } else if ("政治".equals(subjectName)) {
                imageView.setImageResource(R.drawable.select_politics);
            } else if ("历史".equals(subjectName)) {
                imageView.setImageResource(R.drawable.select_history);
            } else if ("地理".equals(subjectName)) {
                imageView.setImageResource(R.drawable.select_geography);
            }
            else {
                imageView.setImageResource(R.drawable.select_chinese);
            }
            viewHolder.classTitle.setText(classInfo.className);
            // The count shown comes from stuNumber and not from the size of stuList, so the two
            // can differ.
            viewHolder.studentCountView.setText("学生 : " + String.valueOf(classInfo.stuNumber));
        }
        return convertView;
    }

    public final boolean hasStableIds()
    {
        return true;
    }

    public final boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }


    public StudentExpandableAdapter(Context context, List<ClassInfo> classes)
    {
        this.classes = classes;
        this.selectedStudents = new ArrayList();
        this.selectedPupilIds = new ArrayList();
        this.inflater = LayoutInflater.from(context);
        // Avatars show studentself when loading fails and topic_loading while loading. They are
        // cached in memory and on disk and are rotated according to their EXIF data.
        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.studentself)
                .showImageOnLoading(R.drawable.topic_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }


    /**
     * Cached child views of one student row, stored in the row's tag.
     */
    final class ChildViewHolder
    {
        public CheckBox checkBox;
        public CircleImageView avatar;
        public TextView nameView;
    }

    /**
     * Cached views of one class header row, stored in its tag.
     */
    final class GroupViewHolder
    {
        TextView classTitle, studentCountView;
        ImageView subjectIcon, arrowIcon;
        public CheckBox selectAllBox;
        public LinearLayout selectAllLayout;
    }

    /**
     * Click handler for a group's select-all row. It flips the checkbox and then selects or
     * deselects the whole class; the redraw that follows recomputes the box in getGroupView from
     * the selection.
     */
    final class SelectAllClickListener implements View.OnClickListener
    {
        private CheckBox checkBox;
        private int groupPosition;


        public final void onClick(View view)
        {
            if (this.checkBox.isChecked())
            {
                this.checkBox.setChecked(false);
                StudentExpandableAdapter.this.deselectAllInClass(this.groupPosition);
            }
            else
            {
                this.checkBox.setChecked(true);
                StudentExpandableAdapter.this.selectAllInClass(this.groupPosition);
            }
        }

        public SelectAllClickListener(CheckBox checkBox, int groupPosition)
        {
            this.checkBox = checkBox;
            this.groupPosition = groupPosition;
        }
    }
}
