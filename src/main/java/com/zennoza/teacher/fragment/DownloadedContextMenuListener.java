/*
 * Builds the long-press menu for downloaded items: a header and one entry with group 20000001 and
 * item id 0; the group id sets it apart from the downloading list's menu (20000000).
 */
package com.zennoza.teacher.fragment;

import android.view.ContextMenu;
import android.view.View;

final class DownloadedContextMenuListener implements View.OnCreateContextMenuListener {

    final DownloadedFragment fragment;

    DownloadedContextMenuListener(DownloadedFragment downloadedfragment) {
        fragment = downloadedfragment;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu contextmenu, View view,
            android.view.ContextMenu.ContextMenuInfo contextmenuinfo) {
        contextmenu.setHeaderTitle("\u64CD\u4F5C");
        contextmenu.add(20000001, 0, 0, "\u5220\u9664");
    }
}
