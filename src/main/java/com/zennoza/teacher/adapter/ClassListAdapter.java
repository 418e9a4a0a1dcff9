/*
 * Fills a ListView with one row per class, showing the class name, the creator's name and an icon
 * picked from the subject name. A row view is inflated only when there is none to reuse. Each
 * row's ViewHolder is stored as the view's tag, so later calls reuse the bound views instead of
 * looking them up again.
 */
package com.zennoza.teacher.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.activity.IMClassListActivity;

import java.util.List;

/**
 * 我的班级的适配器
 */

public final class ClassListAdapter extends BaseAdapter {
    private List<ClassInfo> classInfos;

    public ClassListAdapter(List<ClassInfo> classInfos) {
        this.classInfos = classInfos;
    }

    @Override
    public final int getCount() {
        // A null list shows as an empty list instead of failing.
        return classInfos == null ? 0 : classInfos.size();
    }

    @Override
    public final Object getItem(int position) {
        return classInfos.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ClassInfo classInfo = classInfos.get(position);
        // When the view is new, the holder is created and kept in the tag; when the view is
        // recycled, the holder comes back from that tag and only the data is rebound.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.my_class_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.className.setText(classInfo.className);
        holder.teacherName.setText(classInfo.createUserName);
        // The icon is chosen by the static helper in IMClassListActivity from the subject name, so
        // it follows the rules kept there.
        IMClassListActivity.setClassIcon(holder.classIcon, classInfo.subjectName);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.class_icon)
        ImageView classIcon;
        @BindView(R.id.class_name)
        TextView className;
        @BindView(R.id.teacher_name)
        TextView teacherName;
    
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
