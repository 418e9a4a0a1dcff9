/*
 * Shows cooperating teachers in a list, each row with an avatar, a name, a stage and subject line
 * and a remove action. Rows are inflated once and reused through a view holder kept in the view
 * tag, and each getView rebinds the holder from the teacher at that position. Whether the remove
 * action shows depends on which school id was set through setCurrentSchoolId.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.TeacherInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class CoopTeacherAdapter2 extends BaseAdapter {
    /**
     * Compared with each teacher's schoolId when a row is bound. It keeps a fixed initial value
     * until setCurrentSchoolId is called.
     */
    private int currentSchoolId;
    private LayoutInflater inflater;
    private List<Integer> ids;
    private List<TeacherInfo> teachers;
    private DisplayImageOptions imageOptions;

    /**
     * Caches the four row views found at inflation, so recycled rows skip findViewById.
     */
    final class CoopTeacherViewHolder {
        private CircleImageView avatarView;
        private TextView nameView;
        private TextView subjectView;
        private TextView removeView;
    }

    public CoopTeacherAdapter2(Context context, List<TeacherInfo> teachers) {
        this.currentSchoolId = -99544;
        this.teachers = teachers;
        this.inflater = LayoutInflater.from(context);
        this.ids = new ArrayList<>();
        this.imageOptions = DisplayImageOptions.createSimple();
    }

    /**
     * Only stores the id. Rows already shown keep their old remove visibility until the adapter is
     * notified and they are rebound.
     */
    public final void setCurrentSchoolId(int currentSchoolId) {
        this.currentSchoolId = currentSchoolId;
    }

    /**
     * Indexes the list directly, so callers must pass a position below getCount.
     */
    public final TeacherInfo getTeacher(int position) {
        return this.teachers.get(position);
    }

    public final int getCount() {
        return this.teachers == null ? 0 : this.teachers.size();
    }

    public final Object getItem(int position) {
        return getTeacher(position);
    }

    /**
     * Row ids are just positions, so they do not follow a teacher when the list changes.
     */
    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        CoopTeacherViewHolder holder;
        TeacherInfo teacher = getTeacher(position);
        if (convertView == null) {
            holder = new CoopTeacherViewHolder();
            convertView = this.inflater.inflate(R.layout.item_coop_teacher, null);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.iv_student_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_student_name);
            holder.removeView = (TextView) convertView.findViewById(R.id.tv_remove);
            holder.subjectView = (TextView) convertView.findViewById(R.id.tv_student_loyalty);
            // The subject line is always visible.
            holder.subjectView.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (CoopTeacherViewHolder) convertView.getTag();
        }
        // The remove action is GONE for the current school's teachers and VISIBLE for
        // everyone else.
        holder.removeView.setVisibility(this.currentSchoolId == teacher.schoolId ? View.GONE : View.VISIBLE);
        AppLogger.debug("CoopTeacherAdapter--tea=" + teacher);
        holder.nameView.setText(teacher.realName);
        // The subject line reads the stage, a space, then the subject name.
        holder.subjectView.setText(teacher.stage + " " + teacher.subjectName);
        // The avatar is fetched from the file download address with the teacher's header id, using
        // simple default image options.
        ImageLoader.getInstance().displayImage(ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + teacher.headerUrlId, holder.avatarView, this.imageOptions);
        return convertView;
    }
}
