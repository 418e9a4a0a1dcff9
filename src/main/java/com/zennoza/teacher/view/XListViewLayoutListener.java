/*
 * Reads the height of the list's header content after the first layout pass into headerThreshold,
 * then unregisters itself so it runs only once.
 */
package com.zennoza.teacher.view;

import android.view.ViewTreeObserver;

final class XListViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView listView;

    XListViewLayoutListener(XListView listView) {
        this.listView = listView;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        // getHeight is read here, after layout, because it would be 0 before the view is measured.
        this.listView.headerThreshold = this.listView.headerContent.getHeight();
        this.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
