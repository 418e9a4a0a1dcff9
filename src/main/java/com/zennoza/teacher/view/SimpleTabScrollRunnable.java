/*
 * Calls the strip's scrollToCenter for its current selectedPosition with false as the last
 * argument, where the tab click handler passes true.
 */
package com.zennoza.teacher.view;

final class SimpleTabScrollRunnable implements Runnable {
	final PagerSlidingTabStripSimple owner;

	SimpleTabScrollRunnable(PagerSlidingTabStripSimple pagerSlidingTabStrip) {
		this.owner = pagerSlidingTabStrip;
	}

	@Override
	public final void run() {
		PagerSlidingTabStripSimple.scrollToCenter(this.owner,
				this.owner.selectedPosition, false);
	}

}
