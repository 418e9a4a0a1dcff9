/*
 * After the first global layout, stores the measured height of the list's header content as its
 * headerThreshold, then unregisters itself so this happens once.
 */
package com.zennoza.teacher.view;

import android.view.ViewTreeObserver;

final class XListViewCopyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListViewCopy listView;

    XListViewCopyLayoutListener(XListViewCopy listView) {
        this.listView = listView;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        this.listView.headerThreshold = this.listView.headerContent.getHeight();
        // Removing the listener stops later layout passes from overwriting headerThreshold.
        this.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
