/*
 * Adapts SubjectAndMicNumber records to rows showing a text and a number. Once enableEditing is
 * called, rows show the knowledge point instead of the subject name. toggleSelection adds or
 * removes row positions in a list; selected rows get the app color and the others white.
 * getSelectedSubjects maps those positions back to records, and setSubjects replaces the data and
 * drops the selection, since the old positions no longer apply.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.SubjectAndMicNumber;

import java.util.ArrayList;
import java.util.List;

public final class SubjectMicNumberAdapter extends BaseAdapter {
	/**
	 * Context
	 */
	private Context context;
	private LayoutInflater inflater;
	private List<SubjectAndMicNumber> subjects;
	private List<Integer> selectedPositions;
	/**
	 * Starts false; only enableEditing sets it, and nothing in this class clears it.
	 */
	private boolean editing;

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param subjects
	 */
	public SubjectMicNumberAdapter(Context context,
			List<SubjectAndMicNumber> subjects) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.subjects = subjects;
		selectedPositions = new ArrayList<Integer>();
	}

	public final void enableEditing() {
		editing = true;
	}

	/**
	 * 选中或者取消选中
	 * 
	 * @param position
	 */
	public final void toggleSelection(final int position) {
		// Integer.valueOf makes remove drop the matching value, while remove(int) would remove the
		// element at that index; e.g. selections [5, 0] with 5 toggled leave [0].
		if (selectedPositions.contains(position)) {
			selectedPositions.remove(Integer.valueOf(position));
		} else {
			selectedPositions.add(Integer.valueOf(position));
		}
		notifyDataSetChanged();
	}

	/*
	 * 设置数据
	 * 
	 * @param subjects
	 */
	public final void setSubjects(List<SubjectAndMicNumber> subjects) {
		this.subjects = subjects;
		selectedPositions.clear();
		notifyDataSetChanged();
	}

	/**
	 * @return 选中的项，无选中时为 null
	 */
	public final List<SubjectAndMicNumber> getSelectedSubjects() {
		// Records come back in the order they were selected: toggling 3 then 1 returns subject 3,
		// then subject 1. Null, not an empty list, means nothing is selected.
		List<SubjectAndMicNumber> output = null;
		if (selectedPositions.size() > 0) {
			output = new ArrayList<SubjectAndMicNumber>();
			for (int i = 0, len = selectedPositions.size(); i < len; i++) {
				output.add(subjects.get(selectedPositions.get(i)));
			}
		}
		return output;
	}

	/**
	 * 清空选择
	 */
	public final void clearSelection() {
		selectedPositions.clear();
	}

	/*
	 * 数据的数目
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		return subjects != null ? subjects.size() : 0;
	}

	/*
	 * 获取数据项
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(final int position) {
		return subjects.get(position);
	}

	/*
	 * item id
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(final int position) {
		return position;
	}

	/*
	 * 获取分栏视图
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		SubjectAndMicNumber info = (SubjectAndMicNumber) getItem(position);
		View itemView = convertView;
		SubjectViewHolder holder;
		if (convertView == null) {
			holder = new SubjectViewHolder();
			// Inflated against the parent without attaching, so the parent supplies the layout
			// params for the row's root.
			itemView = inflater.inflate(R.layout.item_subject_and_mic_number,
					parent, false);
			holder.subjectView = (TextView) itemView
					.findViewById(R.id.item_subject);
			holder.micNumberView = (TextView) itemView
					.findViewById(R.id.item_mic_number);
			holder.container = (RelativeLayout) itemView
					.findViewById(R.id.rl_mic_number_container);
			itemView.setTag(holder);
		} else {
			holder = (SubjectViewHolder) itemView.getTag();
		}
		// Backgrounds are set only in edit mode, and selection is tested by position, so it refers
		// to positions in the current list.
		if (editing) {
			if (selectedPositions.contains(position)) {
				holder.container.setBackgroundColor(context.getResources()
						.getColor(R.color.app_color));
			} else {
				holder.container.setBackgroundColor(context.getResources()
						.getColor(R.color.white));
			}
		}
		if (info != null) {
			// 编辑时显示知识点，否则显示学科
			if (editing) {
				holder.subjectView.setText(info.knowledgePoint);
			} else {
				holder.subjectView.setText(info.subjectName);
			}
			holder.micNumberView.setText(String.valueOf(info.micNumber));
		}
		return itemView;
	}

	/**
	 * Row child views cached at inflation; container is the view whose background marks selection.
	 */
	final class SubjectViewHolder {
		RelativeLayout container;
		/** 学科或知识点 */
		TextView subjectView;
		TextView micNumberView;
	}
}
