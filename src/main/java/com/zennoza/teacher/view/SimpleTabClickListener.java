/*
 * Handles a tap on a PagerSlidingTabStripSimple tab whose tag holds its Integer position. It
 * scrolls the strip, gives the old tab the normal look, gives the tapped tab the selected look,
 * and reports the position.
 */
package com.zennoza.teacher.view;

import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;

final class SimpleTabClickListener implements View.OnClickListener {
	final PagerSlidingTabStripSimple owner;

	SimpleTabClickListener(PagerSlidingTabStripSimple pagerSlidingTabStrip) {
		this.owner = pagerSlidingTabStrip;
	}

	@Override
	public final void onClick(View v) {
		Object tag = v.getTag();
		// An untagged view skips restyling, but the listener still fires with the unchanged
		// selectedPosition.
		if (tag != null) {
			Integer position = (Integer) tag;
			PagerSlidingTabStripSimple.scrollToCenter(this.owner, position, true);
			// The previous tab is restyled before selectedPosition is overwritten, while its index
			// is still known.
			TextView tab = (TextView) this.owner.tabsContainer.getChildAt(this.owner.selectedPosition);
			tab.setBackgroundResource(R.drawable.bg_micro_course_detail_video_title);
			tab.setTextColor(this.owner.textColor);
			((TextView)v).setTextColor(this.owner.selectedTextColor);
			v.setBackgroundResource(R.drawable.bg_micro_course_detail_video_title_selected);
			this.owner.selectedPosition = position;
		}
		PagerSlidingTabStripSimple.OnTabClickListener onTabClickListener = this.owner.tabClickListener;
		if (onTabClickListener != null) {
			//点击回调
			onTabClickListener.onTabClick(this.owner.selectedPosition);
		}
	}
}
