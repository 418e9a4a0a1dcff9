package com.zennoza.teacher.view;

import android.view.ViewTreeObserver;

/**
 * Runs once, after the rebuilt tabs are first laid out: it stops listening and scrolls the
 * selected tab to the strip's left edge, since tab positions are unknown before layout.
 */
final class SimpleTabGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PagerSlidingTabStripSimple owner;

	SimpleTabGlobalLayoutListener(PagerSlidingTabStripSimple owner) {
		this.owner = owner;
	}

	@Override
	public final void onGlobalLayout() {
		owner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		if (owner.selectedPosition < owner.tabCount) {
			PagerSlidingTabStripSimple.scrollToChild(owner, owner.selectedPosition, 0);
		}
	}
}
