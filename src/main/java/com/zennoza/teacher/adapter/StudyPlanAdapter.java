/*
 * Shows study plans as list rows with a subject icon, the plan title and its start-to-end date
 * range. Rows are recycled through a holder kept in each row's tag. setPlans replaces the whole
 * list and asks the view to redraw.
 */
package com.zennoza.teacher.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.StudyPlanInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class StudyPlanAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<StudyPlanInfo> plans;
	private SimpleDateFormat dateFormat;

	/**
	 * Constructor
	 */
	@SuppressLint("SimpleDateFormat")
	public StudyPlanAdapter(Context context, List<StudyPlanInfo> plans) {
		inflater = LayoutInflater.from(context);
		this.plans = plans;
		// Built without a locale, so the default locale applies; the lint annotation above
		// silences the warning about this.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	}

	public final void setPlans(List<StudyPlanInfo> plans) {
		this.plans = plans;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// Returns 0 for both a null and an empty list, and the list size otherwise.
		return plans != null && plans.size() > 0 ? plans.size() : 0;
	}

	@Override
	public final Object getItem(final int position) {
		return plans.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		StudyPlanInfo info = (StudyPlanInfo) getItem(position);
		View itemView = convertView;
		StudyPlanViewHolder holder;
		if (convertView == null) {
			holder = new StudyPlanViewHolder();
			// Inflated with no parent, so the row is not attached here; the list view attaches it
			// after getView returns.
			itemView = inflater.inflate(R.layout.item_select_class_and_student,
					null);
			holder.icon = (ImageView) itemView
					.findViewById(R.id.iv_my_class_icon);
			holder.titleView = (TextView) itemView
					.findViewById(R.id.tv_class_title);
			holder.numberView = (TextView) itemView
					.findViewById(R.id.tv_student_number);
			itemView.setTag(holder);
		} else {
			holder = (StudyPlanViewHolder) itemView.getTag();
		}
		if (info != null) {
			// 学科图标
			String subjectName = info.subjectName;
			ImageView subjectIcon = holder.icon;
			// 粉丝 maps to the fans icon and each of the nine school subjects to its own icon;
			// anything else, null included, gets the Chinese icon.
			if ("粉丝".equals(subjectName)) {
				subjectIcon.setImageResource(R.drawable.fans);
			} else if ("语文".equals(subjectName)) {
				subjectIcon.setImageResource(R.drawable.select_chinese);
			} else if ("数学".equals(subjectName)) {
				subjectIcon.setImageResource(R.drawable.select_math);
			} else if ("英语".equals(subjectName)) {
				subjectIcon.setImageResource(R.drawable.select_english);
			} else if ("物理".equals(subjectName)) {
				subjectIcon.setImageResource(R.drawable.select_physics);
			} else if ("化学".equals(subjectName)) {
				subjectIcon.setImageResource(R.drawable.select_chemistry);
			} else if ("生物".equals(subjectName)) {
				subjectIcon.setImageResource(R.drawable.select_biology);
			} else if ("政治".equals(subjectName)) {
				subjectIcon.setImageResource(R.drawable.select_politics);
			} else if ("历史".equals(subjectName)) {
				subjectIcon.setImageResource(R.drawable.select_history);
			} else if ("地理".equals(subjectName)) {
				subjectIcon.setImageResource(R.drawable.select_geography);
			} else {
				subjectIcon.setImageResource(R.drawable.select_chinese);
			}
			// 计划标题
			holder.titleView.setText(info.spTitle);
			// 计划起止日期
			try {
				// Start and end times are read as epoch milliseconds and joined as
				// yyyy-MM-dd~yyyy-MM-dd; if formatting throws, the trace is printed and the row
				// keeps whatever date text it already had.
				holder.numberView
						.setText(dateFormat.format(new Date(info.startTime))
								+ "~"
								+ dateFormat.format(new Date(info.endTime)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return itemView;
	}

	/**
	 * Child views found once per inflated row.
	 */
	final class StudyPlanViewHolder {
		public ImageView icon;
		public TextView titleView;
		public TextView numberView;
	}
}
