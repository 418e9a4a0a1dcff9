/*
 * Binds a list of ClassInfo records to class rows, reusing inflated rows through a holder stored
 * in each row's tag. Each row shows a subject icon, the class name, a grade-and-creator line and a
 * formatted creation date, plus a remove button that is visible only while editMode is true. A tap
 * on that button goes through a ClassRemoveClickListener. That listener reads removeListener at
 * click time, so the listener may be set before or after rows are bound, and a null listener turns
 * taps into no-ops. setClasses swaps the whole list and asks the view to redraw.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.GradeInfo;
import com.zennoza.teacher.database.DatabaseController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ClassListAdapter2 extends BaseAdapter {
	/**
	 * Context
	 */
	private Context context;
	private LayoutInflater inflater;
	private List<ClassInfo> classes;
	/**
	 * Read on every getView, so a change shows in each row the next time that row is bound.
	 */
	public boolean editMode;
	private SimpleDateFormat dateFormat;

	/*
	 * DatabaseController
	 */
	private DatabaseController database;

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param classes
	 */
	public ClassListAdapter2(Context context, List<ClassInfo> classes) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.classes = classes;
		// Formats createTime as year.month.day using the device's default locale.
		dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
		database = DatabaseController.getInstance();
	}

	/** 删除班级 */
	OnRemoveClickListener removeListener;

	/**
	 * 设置删除监听
	 */
	public final void setOnRemoveClickListener(OnRemoveClickListener listener) {
		removeListener = listener;
	}

	/*
	 * 设置班级信息
	 * 
	 * @param classes
	 */
	public final void setClasses(List<ClassInfo> classes) {
		this.classes = classes;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		return classes == null ? 0 : classes.size();
	}

	@Override
	public final Object getItem(final int position) {
		return classes.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		ClassInfo info = (ClassInfo) getItem(position);
		View itemView = convertView;
		ClassViewHolder holder;
		if (convertView == null) {
			holder = new ClassViewHolder();
			itemView = inflater.inflate(R.layout.item_stu_class_list, parent,
					false);
			holder.icon = (ImageView) itemView.findViewById(R.id.iv_class_icon);
			holder.nameView = (TextView) itemView
					.findViewById(R.id.tv_class_name);
			holder.createTimeView = (TextView) itemView
					.findViewById(R.id.tv_class_create_time);
			holder.creatorView = (TextView) itemView
					.findViewById(R.id.tv_create_class_name);
			holder.removeButton = (Button) itemView.findViewById(R.id.btn_remove);
			itemView.setTag(holder);
		} else {
			holder = (ClassViewHolder) itemView.getTag();
		}
		// A new listener is attached on every bind because a recycled row may now stand for a
		// different position; keeping the old one would report the wrong index.
		holder.removeButton.setOnClickListener(new ClassRemoveClickListener(this, position));
		if (editMode) {
			holder.removeButton.setVisibility(View.VISIBLE);
		} else {
			holder.removeButton.setVisibility(View.GONE);
		}
		if (info != null) {
			String subjectName = info.subjectName;
			ImageView subjectIcon = holder.icon;
			// Known Chinese subject names pick matching icons; any other name, null included,
			// falls back to the Chinese-subject icon.
			if ("语文".equals(subjectName)) {
				subjectIcon.setImageResource(R.drawable.class_chinese);
			} else if ("数学".equals(subjectName)) {
				subjectIcon.setImageResource(R.drawable.class_math);
			} else if ("英语".equals(subjectName)) {
				subjectIcon.setImageResource(R.drawable.class_english);
			} else if ("物理".equals(subjectName)) {
				subjectIcon.setImageResource(R.drawable.class_physics);
			} else if ("化学".equals(subjectName)) {
				subjectIcon.setImageResource(R.drawable.class_chemistry);
			} else if ("生物".equals(subjectName)) {
				subjectIcon.setImageResource(R.drawable.class_biology);
			} else if ("政治".equals(subjectName)) {
				subjectIcon.setImageResource(R.drawable.class_politics);
			} else if ("历史".equals(subjectName)) {
				subjectIcon.setImageResource(R.drawable.class_history);
			} else if ("地理".equals(subjectName)) {
				subjectIcon.setImageResource(R.drawable.class_geography);
			} else {
				subjectIcon.setImageResource(R.drawable.class_chinese);
			}
			holder.nameView.setText(info.className);

			String grade;
			// With no grade text, the grade name is looked up by gradeId; e.g. grade 初一 and
			// creator 张三 give 初一 / 张三, while a failed lookup leaves just the creator's name.
			if (TextUtils.isEmpty(info.grade)) {
				GradeInfo gradeInfo = DatabaseController.getGradeInfo(context, info.gradeId);
				if (gradeInfo != null) {
					grade = gradeInfo.name;
					grade += " / " + info.createUserName;
				} else {
					grade = info.createUserName;
				}
			} else {
				grade = info.grade;
				grade += " / " + info.createUserName;
			}
			holder.creatorView.setText(grade);
			// createTime is taken as milliseconds since the epoch.
			holder.createTimeView.setText(dateFormat.format(new Date(
					info.createTime)));
		}
		return itemView;
	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	final class ClassViewHolder {
		ImageView icon;
		TextView nameView;
		/** 年级 / 班级创建者姓名 */
		TextView creatorView;
		/** 创建时间 */
		TextView createTimeView;
		/** 删除班级按钮 */
		private Button removeButton;
	}

	/**
	 * Receives the position of the row whose remove button was tapped.
	 */
	public interface OnRemoveClickListener {
		void onRemoveClick(final int position);
	}
}
