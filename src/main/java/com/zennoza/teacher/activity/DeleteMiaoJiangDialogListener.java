/*
 * On confirmation, deletes each selected item from the database and drops it from the visible
 * list. It then leaves selection mode, restores the bottom layout and button text, and redraws the
 * list.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

import com.zennoza.teacher.common.MiaoJiangInfo;
import com.zennoza.teacher.database.DatabaseController;

import java.util.ArrayList;

final class DeleteMiaoJiangDialogListener implements DialogInterface.OnClickListener {
  final CompressActivity activity;

  DeleteMiaoJiangDialogListener(CompressActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    ArrayList<MiaoJiangInfo> items = activity.adapter.getSelectedItems();
    for (MiaoJiangInfo info : items) {
      DatabaseController.deleteMiaoJiang(activity, info);
    }
    activity.visibleVideos.removeAll(items);
    activity.adapter.clearSelection();
    activity.selectionMode = false;
    activity.showBottomLayout();
    // Restores the label the button shows outside selection mode.
    activity.commonButton.setText("删除");
    activity.adapter.notifyDataSetChanged();
  }
}
