/*
 * Adapts a list of TeacherInfo records to rows showing an avatar, a labelled name, stage and
 * subject, and a remove or change action text. Rows are recycled through a holder kept in each
 * row's tag. getView builds the name label in one StringBuilder shared by all rows, picks the
 * label suffix and the action from isCreator, and hands the avatar URL to the universal image
 * loader for display.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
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

/**
 * 协作老师列表适配器
 */
public final class CoopTeacherAdapter extends BaseAdapter {
	/** 用于拼接老师显示名称 */
	StringBuilder labelBuilder = new StringBuilder();
	private List<TeacherInfo> teachers;
	private LayoutInflater inflater;
	private List<Integer> selectedPositions;
	/**
	 * 头像显示选项
	 */
	private DisplayImageOptions imageLoader;

	public CoopTeacherAdapter(Context context, List<TeacherInfo> teachers) {
		this.teachers = teachers;
		inflater = LayoutInflater.from(context);
		selectedPositions = new ArrayList<Integer>();
		// Uses the library's simple default options for every avatar.
		imageLoader = DisplayImageOptions.createSimple();
	}

	/**
	 * 获取老师信息
	 */
	public final TeacherInfo getTeacher(int position) {
		return teachers.get(position);
	}

	/*
	 * 老师数目
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		return teachers != null ? teachers.size() : 0;
	}

	/*
	 * 获取特定老师
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int position) {
		return getTeacher(position);
	}

	/*
	 * 获取item id
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(final int position) {
		return position;
	}

	/*
	 * 获取老师分栏视图
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		TeacherInfo tea = getTeacher(position);
		CoopTeacherHolder holder;
		if (convertView == null) {
			holder = new CoopTeacherHolder();
			convertView = inflater.inflate(R.layout.item_coop_teacher, null);
			holder.icon = (CircleImageView) convertView
					.findViewById(R.id.iv_student_icon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_student_name);
			holder.loyaltyView = (TextView) convertView
					.findViewById(R.id.tv_student_loyalty);
			holder.removeView = (TextView) convertView
					.findViewById(R.id.tv_remove);
			// Set once at inflation, so the stage-and-subject line is shown on every row.
			holder.loyaltyView.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (CoopTeacherHolder) convertView.getTag();
		}
		AppLogger.debug("CoopTeacherAdapter--tea=" + tea);
		if (tea != null) {
			// 老师名称
			labelBuilder.setLength(0);
			// The builder is shared by all rows, so it has just been cleared; the real name is
			// preferred and the user name is used when the real name is empty.
			if (!TextUtils.isEmpty(tea.realName)) {
				labelBuilder.append(tea.realName);
			} else {
				labelBuilder.append(tea.userName);
			}
			// Visibility and text are reset before the switch so that a recycled row that was a
			// case 1 or case 2 row doesn't keep the 更换 text or a hidden action.
			holder.removeView.setVisibility(View.VISIBLE);
			holder.removeView.setText("移除");
			// isCreator 0 marks a co-teacher (action 移除), 1 the head teacher (action 更换), and 2 a
			// small-class teacher with no action; any other value shows the bare name with 移除.
			switch (tea.isCreator) {
			case 0:
				labelBuilder.append("(协作老师)");
				break;
			case 1:
				labelBuilder.append("(班主任)");
				holder.removeView.setText("更换");
				break;
			case 2:
				holder.removeView.setVisibility(View.GONE);
				labelBuilder.append("(小班课教师)");
				break;
			}
			holder.nameView.setText(labelBuilder.toString());
			holder.loyaltyView.setText(tea.stage + " " + tea.subjectName);
			// The avatar is fetched by file id; e.g. headerUrlId 42 gives FILE_DOWNLOAD followed
			// by ?file_id=42.
			String imageUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id="
					+ tea.headerUrlId;
			ImageLoader.getInstance()
					.displayImage(imageUrl, holder.icon, imageLoader);
		}
		return convertView;
	}

	final class CoopTeacherHolder {
		private CircleImageView icon;
		private TextView nameView;
		// 学段和学科
		private TextView loyaltyView;
		// 移除或者更换班主任
		private TextView removeView;
	}
}
