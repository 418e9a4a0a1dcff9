/*
 * Lists micro courses in a RecyclerView, one item_add_mic_course row per MicroCourseInfo, with a
 * 1-based number before each title. onCreateViewHolder attaches the delete and preview click
 * listeners once per holder. onBindViewHolder then rewrites the tags those views carry, so a
 * reused holder always refers to its current row.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.holder.MicCourseViewHolder;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.log.AppLogger;

import java.util.List;

public final class MicroCourseAdapter2 extends RecyclerView.Adapter {

	private List<MicroCourseInfo> courses;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Package-private and set through setListener. It may stay null.
	 */
	OnCourseSelectListener listener;

	public MicroCourseAdapter2(Context context, List<MicroCourseInfo> courses) {
		this.context = context;
		this.courses = courses;
		inflater = LayoutInflater.from(this.context);
	}
	
	public interface OnCourseSelectListener {
		
		void onCourseSelected(int pos);
		
	}

	public void setListener(OnCourseSelectListener listener){
		this.listener=listener;
	}

	@Override
	public int getItemCount() {
		return courses == null ? 0 : courses.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MicCourseViewHolder mHolder = (MicCourseViewHolder) holder;
		MicroCourseInfo info = courses.get(position);
		AppLogger.debug("AddMicCourseAdapter--onBindViewHolder--position=" + position + ",holder=" + holder);
		// Numbering starts at 1: position 0 with the title "Fractions" shows "1.Fractions".
		mHolder.courseName.setText(String.valueOf((position + 1)) + "." + info.title);
		mHolder.teacherName.setText(info.username);
		// The position goes on the row and on the preview view, and the course object goes on the
		// delete button, all under tag_first.
		mHolder.itemView.setTag(R.id.tag_first, position);
		mHolder.previewText.setTag(R.id.tag_first, position);
		mHolder.deleteButton.setTag(R.id.tag_first, info);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_add_mic_course, parent, false);
		AppLogger.debug("AddMicCourseAdapter--onCreateViewHolder--viewType=" + viewType + ",view=" + view);
		MicCourseViewHolder holder = new MicCourseViewHolder(view);
		// These listeners receive the adapter and are attached only here, not on each bind. What
		// differs between rows is the tags set in onBindViewHolder.
		holder.deleteButton.setOnClickListener(new AddMicCourseDeleteListener(this));
		holder.previewText.setOnClickListener(new AddMicCourseClickListener(this));
		return holder;
	}

}
