/*
 * Handles taps in CompleteActionActivity's share dialog. The tapped view's tag holds the share
 * item. The copy-URL item copies the template page URL to the clipboard and closes the dialog,
 * while any other item is passed on to the dialog's default listener.
 */
package com.zennoza.teacher.activity;

import android.content.ClipData;
import android.view.View;
import android.widget.AdapterView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.AbsShareItem;
import com.zennoza.teacher.common.ActTemplateInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.view.ShareDialog;

final class ShareItemClickListener implements AdapterView.OnItemClickListener {
  final CompleteActionActivity activity;

  ShareItemClickListener(CompleteActionActivity activity) {
    this.activity = activity;
  }

  @Override
  public final  void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // A view without a tag cannot be mapped to an item, so only an error toast is shown.
    if (view.getTag() == null) {
      activity.showToast(activity.getString(R.string.something_wrong));
      return;
    }
    AbsShareItem item = (AbsShareItem) view.getTag();
    ShareDialog.ShareInfo shareInfo = activity.shareDialog.getShareInfo();
    ActTemplateInfo actTemplateInfo = null;
    if (shareInfo != null) {
      // The dialog's extra payload is cast to ActTemplateInfo; with no share info the copy branch
      // falls back to the error toast.
      actTemplateInfo = (ActTemplateInfo) shareInfo.extra;
    }
    AppLogger.debug("---------actTemplateInfo = " + actTemplateInfo);
    switch (item.getItemId()) {
      case R.id.SHARE_ITEM_ID_COPY_URL:
        if (actTemplateInfo != null) {
          ClipData clip = ClipData.newPlainText("Label", actTemplateInfo.pageUrl);
          CompleteActionActivity.copyLink(activity, clip);
        } else {
          activity.showToast(activity.getString(R.string.something_wrong));
        }
        activity.shareDialog.dismiss();
        break;

      default:
        activity.shareDialog.defaultItemClickListener.onItemClick(parent, view, position, id);
        break;
    }
  }
}
