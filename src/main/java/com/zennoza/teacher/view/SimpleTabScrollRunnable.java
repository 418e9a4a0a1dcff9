package com.zennoza.teacher.view;

final class SimpleTabScrollRunnable implements Runnable {
	final PagerSlidingTabStripSimple owner;

	SimpleTabScrollRunnable(PagerSlidingTabStripSimple pagerSlidingTabStrip) {
		this.owner = pagerSlidingTabStrip;
	}

	@Override
	public final void run() {
		PagerSlidingTabStripSimple.access$2000(this.owner,
				this.owner.selectedPosition, false);
	}

}
