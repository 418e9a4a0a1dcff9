/*
 * RecyclerView holder for a student row. It caches a selection checkbox, a CircleImageView avatar,
 * and the name and loyalty text views, all found once when the holder is built.
 */
package com.zennoza.teacher.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.CircleImageView;

public final class StudentViewHolder extends RecyclerView.ViewHolder {

	public CheckBox selectBox;
	public CircleImageView icon;
	public TextView name;
	public TextView loyalty;

	public StudentViewHolder(View item) {
		super(item);
		this.selectBox = (CheckBox) item.findViewById(R.id.cb_select);
		this.icon = (CircleImageView) item.findViewById(R.id.iv_student_icon);
		this.name = (TextView) item.findViewById(R.id.tv_student_name);
		this.loyalty = (TextView) item.findViewById(R.id.tv_student_loyalty);
	}
}
