/*
 * Handles grid clicks by default: reads the AbsShareItem stored in the clicked view's tag, routes
 * on its id to shareToQQ or shareToWX with the dialog's current shareInfo, then dismisses the
 * dialog.
 */
package com.zennoza.teacher.view;

import android.view.View;
import android.widget.AdapterView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.AbsShareItem;
import com.zennoza.teacher.log.AppLogger;

  final class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final ShareDialog dialog;

    ShareItemClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // If shareInfo or the tag is null nothing happens and the dialog stays open; an id
        // matching no case still dismisses without sharing.
        if (dialog.shareInfo != null && view.getTag() != null) {
            switch (((AbsShareItem) view.getTag()).getItemId()) {
                case R.id.SHARE_ITEM_ID_QQ_FRIEND:
                    this.dialog.shareToQQ(this.dialog.shareInfo, false);
                    break;
                // The ZONE ids pass true, sending to Qzone or the WeChat timeline rather than to a
                // friend.
                case R.id.SHARE_ITEM_ID_QQ_ZONE:
                    AppLogger.debug("ShareDialog-shareUrlToWX--QQ_ZONE--shareInfo=" + dialog.shareInfo);
                    this.dialog.shareToQQ(this.dialog.shareInfo, true);
                    break;
                case R.id.SHARE_ITEM_ID_WX_FRIEND:
                    this.dialog.shareToWX(this.dialog.shareInfo, false);
                    break;
                case R.id.SHARE_ITEM_ID_WX_ZONE:
                    AppLogger.debug("ShareDialog-shareUrlToWX--WX_ZONE--shareInfo=" + dialog.shareInfo);
                    this.dialog.shareToWX(this.dialog.shareInfo, true);
                    break;
            }
            dialog.dismiss();
        }
    }
}
