/*
 * Starts the list's load-more action when the clicked view is tapped.
 */
package com.zennoza.teacher.view;

import android.view.View;

final class XListViewClickListener implements View.OnClickListener {
    final XListView listView;

    XListViewClickListener(XListView listView) {
        this.listView = listView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Called for any view this listener is attached to; the clicked view is ignored.
        this.listView.startLoadMore();
    }
}
