/*
 * RecyclerView holder that finds the course name, teacher name, preview and delete text views once
 * at construction. The fields are public and non-final, so binding code reads them directly.
 */
package com.zennoza.teacher.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;

public final class MicCourseViewHolder extends RecyclerView.ViewHolder {

	public TextView courseName;
	public TextView deleteButton;
	public TextView previewText;
	public TextView teacherName;

	public MicCourseViewHolder(View itemView) {
		super(itemView);
		this.courseName = (TextView) itemView.findViewById(R.id.item_add_mic_course_mic_course_name);
		this.teacherName = (TextView) itemView.findViewById(R.id.item_add_mic_course_teacher_name);
		this.previewText = (TextView) itemView.findViewById(R.id.item_add_mic_course_preview);
		this.deleteButton = (TextView) itemView.findViewById(R.id.item_add_mic_course_delete);
	}
}
