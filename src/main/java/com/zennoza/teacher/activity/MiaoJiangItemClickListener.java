/*
 * On a tap, records the video at that position in allVideos as selectedInfo and toggles the
 * adapter's selection for the same position.
 */
package com.zennoza.teacher.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zennoza.teacher.common.MiaoJiangInfo;

final class MiaoJiangItemClickListener implements AdapterView.OnItemClickListener {
  final CompressActivity activity;

  MiaoJiangItemClickListener(CompressActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    MiaoJiangInfo info = activity.allVideos.get(position);
    activity.selectedInfo = info;
    activity.adapter.toggleSelection(position);
  }
}
