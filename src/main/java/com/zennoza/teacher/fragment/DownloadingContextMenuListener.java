/*
 * Builds the long-press menu for rows still downloading: a header and one entry with group
 * 20000000 and item id 0, the group differing from the downloaded list's 20000001.
 */
package com.zennoza.teacher.fragment;

import android.view.ContextMenu;
import android.view.View;

final class DownloadingContextMenuListener implements View.OnCreateContextMenuListener {

    final DownloadingFragment fragment;

    DownloadingContextMenuListener(DownloadingFragment downloadingfragment) {
        fragment = downloadingfragment;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu contextmenu, View view,
            android.view.ContextMenu.ContextMenuInfo contextmenuinfo) {
        contextmenu.setHeaderTitle("\u64CD\u4F5C");
        contextmenu.add(20000000, 0, 0, "\u5220\u9664");
    }
}
