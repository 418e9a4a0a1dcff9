/*
 * Click handler bound to one tab index; a click moves the owning strip's pager to that page with
 * setCurrentItem.
 */
package com.zennoza.teacher.view;

import android.view.View;

final class TabStripClickListener implements View.OnClickListener {
	final int index;
	final PagerSlidingTabStrip strip;

	TabStripClickListener(PagerSlidingTabStrip strip, int index) {
		this.strip = strip;
		this.index = index;
	}

	@Override
	public final void onClick(View view) {
		strip.pager.setCurrentItem(index);
	}
}
