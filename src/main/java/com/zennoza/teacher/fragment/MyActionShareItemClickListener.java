/*
 * Handles taps in the action share sheet. Each cell carries its AbsShareItem as the view tag, and
 * the sheet's share info carries the action as its extra. The item id then picks copy link,
 * delete, or the sheet's own default handling for the other items.
 */
package com.zennoza.teacher.fragment;

import android.content.ClipData;
import android.view.View;
import android.widget.AdapterView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.AbsShareItem;
import com.zennoza.teacher.common.ActTemplateInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.view.ShareDialog;

final class MyActionShareItemClickListener implements AdapterView.OnItemClickListener {
    final MyActionFragment fragment;

    MyActionShareItemClickListener(MyActionFragment myActionFragment) {
        this.fragment = myActionFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // A cell without a tag gets an error toast, and the sheet stays open.
        if (view.getTag() == null) {
            this.fragment.showToast(this.fragment.getString(R.string.something_wrong));
            return;
        }
        AbsShareItem absShareItem = (AbsShareItem) view.getTag();
        ShareDialog.ShareInfo shareInfo = this.fragment.shareDialog.getShareInfo();
        ActTemplateInfo actTemplateInfo = null;
        // Without share info the action stays null. The copy branch then shows an error toast, and
        // the delete branch passes the null on to deleteAction.
        if (shareInfo != null) {
            actTemplateInfo = (ActTemplateInfo) shareInfo.extra;
        }
        AppLogger.debug("---------actTemplateInfo = " + actTemplateInfo);
        switch (absShareItem.getItemId()) {
            case R.id.SHARE_ITEM_ID_COPY_URL:
                if (actTemplateInfo != null) {
                    MyActionFragment.copyToClipboard(this.fragment, ClipData.newPlainText("Label", actTemplateInfo.pageUrl));
                } else {
                    this.fragment.showToast(this.fragment.getString(R.string.something_wrong));
                }
                // The sheet closes after any copy attempt. Delete leaves it open, and
                // MyActionDeleteConsumer closes it on success.
                this.fragment.shareDialog.dismiss();
                return;
            case R.id.SHARE_ITEM_ID_DEL:
                MyActionFragment.deleteAction(this.fragment, actTemplateInfo);
                return;
            default:
                this.fragment.shareDialog.defaultItemClickListener.onItemClick(adapterView, view, i, j);
                return;
        }
    }
}
