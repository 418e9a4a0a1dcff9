/*
 * ListView adapter that shows classes with a checkbox and a creation date, and tracks which rows
 * are checked by position. toggleSelection and clearSelection edit checkedPositions and redraw.
 * getView reads checkedPositions to set each checkbox, and getSelectedClasses maps the positions
 * back to ClassInfo objects.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.log.AppLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ClassSelectAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private List<ClassInfo> classes;
    /**
     * Positions of checked rows in the order they were checked, with no duplicates. They index
     * into classes, so they match the right items only while that list keeps its order.
     */
    private List<Integer> checkedPositions;
    SimpleDateFormat dateFormat;


    public final void clearSelection()
    {
        if (this.checkedPositions.size() > 0) {
            this.checkedPositions.clear();
        }
        notifyDataSetChanged();
    }

    public final void toggleSelection(int position)
    {
        // Boxing first makes remove take the Object overload, which removes the value and not the
        // element at that index, e.g. on [2, 5] toggleSelection(2) gives [5].
        Integer positionValue = position;
        if (!this.checkedPositions.contains(positionValue)) {
            this.checkedPositions.add(positionValue);
        }
        else {
            this.checkedPositions.remove(positionValue);
        }
        AppLogger.debug("-----------setOneStudentToSelectStatus----isCheckedList=" + checkedPositions);
        notifyDataSetChanged();
    }

    /**
     * Builds a new list in check order, e.g. checking row 3 and then row 1 yields class 3 followed
     * by class 1.
     */
    public final List<ClassInfo> getSelectedClasses()
    {
        List<ClassInfo> selectedClasses = new ArrayList<>();
        for (int i = 0; i < checkedPositions.size(); i++) {
            selectedClasses.add(classes.get(checkedPositions.get(i)));
        }
        return selectedClasses;
    }

    public final int getCount()
    {
        // A null or empty classes list counts as zero rows, so the list shows nothing.
        int i = 0;

        if (this.classes != null && this.classes.size() > 0) {
            i = this.classes.size();
        }
        return i;
    }

    public final Object getItem(int position)
    {
        return this.classes.get(position);
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ClassViewHolder ClassViewHolder;
        ClassInfo classInfo;

        classInfo = (ClassInfo)getItem(position);
        // Child views are looked up and cached in a holder only when a row is first inflated;
        // recycled rows reuse the holder kept in the view tag.
        if (convertView == null)
        {
            ClassViewHolder = new ClassViewHolder();
            convertView = this.inflater.inflate(R.layout.item_select_class, null);
            ClassViewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.cb_select);
            ClassViewHolder.classNameView = (TextView)convertView.findViewById(R.id.tv_class_name);
            ClassViewHolder.subjectView = (TextView)convertView.findViewById(R.id.tv_class_subject);
            ClassViewHolder.createTimeView = (TextView)convertView.findViewById(R.id.tv_class_create_time);

            convertView.setTag(ClassViewHolder);
        }
        else {
            ClassViewHolder = (ClassViewHolder)convertView.getTag();
        }
        ClassViewHolder.checkBox.setVisibility(View.VISIBLE);
        // The checkbox is set on every bind, because a recycled row still carries the state of the
        // row it last showed.
        if (this.checkedPositions.contains(position)) {
            ClassViewHolder.checkBox.setChecked(true);
        }
        else {
            ClassViewHolder.checkBox.setChecked(false);
        }
        if (classInfo != null)
        {
            ClassViewHolder.classNameView.setText(classInfo.className);
            // createTime is read as milliseconds since the epoch and formatted as two-digit year,
            // month and day separated by dots.
            ClassViewHolder.createTimeView.setText(this.dateFormat.format(new Date(classInfo.createTime)));
            ClassViewHolder.createTimeView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    public ClassSelectAdapter(Context context, List<ClassInfo> classes)
    {
        this.classes = classes;
        this.inflater = LayoutInflater.from(context);
        this.checkedPositions = new ArrayList();
        this.dateFormat = new SimpleDateFormat("yy.MM.dd");
    }


    /**
     * Holds one row's child views so that findViewById runs once per inflated row.
     */
    final class ClassViewHolder
    {
        public CheckBox checkBox;
        public TextView classNameView;
        public TextView subjectView;
        public TextView createTimeView;
    }
}
