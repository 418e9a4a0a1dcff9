/*
 * Handles message 1001 by clearing the selection and the visible list, rewinding pageOffset to 0,
 * calling loadNextPage and then refreshing the adapter; other message codes are ignored.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

final class CompressHandler extends Handler {
  final CompressActivity activity;

  CompressHandler(CompressActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 1001:
        activity.selectedInfo = null;
        activity.pageOffset = 0;
        activity.visibleVideos.clear();
        activity.loadNextPage();
        activity.adapter.notifyDataSetChanged();
        break;
    }
  }
}
