/*
 * Click handler for one subject chip, bound to an adapter position. It keeps a single chip
 * highlighted and records that chip's subject on the activity.
 */
package com.zennoza.teacher.activity;

import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.SubjectInfo;

final class SubjectSelectClickListener implements View.OnClickListener
{
	final CreateSimpleTopicActivity.SubjectAdapter holder;
	final int position;
	SubjectSelectClickListener(CreateSimpleTopicActivity.SubjectAdapter holder, int position)
	{
		this.holder = holder;
		this.position = position;
	}

	@Override
	public final void onClick(View v)
	{
		// Tapping the chip that is already selected does nothing. Otherwise the previous chip, if
		// there is one, goes back to the unselected background and text color before the new chip
		// is highlighted.
		if (holder.selectedView == null || holder.selectedView != v)
		{
			if (holder.selectedView != null)
			{
				holder.selectedView.setBackgroundResource(R.drawable.bg_shape_color_f8f8f8_4dp);
				holder.selectedView.setTextColor(v.getResources().getColor(R.color.text_clear_color_69));
			}
			// The clicked view must be a TextView.
			holder.selectedView = (TextView) v;
			holder.selectedView.setBackgroundResource(R.drawable.bg_shape_color_ff4c4d);
			holder.selectedView.setTextColor(v.getResources().getColor(R.color.white));
			holder.activity.subject = (SubjectInfo) holder.subjects.get(position);
		}
	}
}
