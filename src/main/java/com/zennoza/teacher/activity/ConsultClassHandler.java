/*
 * Applies the outcome of a consult-class list load to ConsultClassActivity. Every message first
 * hides the loading indicator. Success then refreshes the adapter according to which swipe gesture
 * is in progress. Failure stops refreshing and shows pageToken as a toast, and message 0 is
 * handled as a load that brought no new data.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.view.SwipeRefreshLayout;

final class ConsultClassHandler extends Handler {
  final ConsultClassActivity activity;

  ConsultClassHandler(ConsultClassActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    activity.showLoading(false);
    switch (msg.what) {
      // Pull-to-refresh, load-more and a plain load each finish differently; load-more passes
      // pageCount to notifyItemsInserted.
      case Event.EVENT_GET_CONSULT_CLASS_LIST_SUCCESS:
        if (activity.refreshLayout.isRefreshing()) {
          activity.refreshLayout.setRefreshing(false);
          activity.adapter.notifyDataSetChanged();
        } else if (activity.refreshLayout.isLoading()) {
          activity.refreshLayout.setLoading(false);
          activity.adapter.notifyItemsInserted(activity.pageCount);
        } else {
          AppLogger.debug("----------currentPageNum = " + activity.pageCount);
          activity.adapter.notifyDataSetChanged();
        }
        break;
      case Event.EVENT_GET_CONSULT_CLASS_LIST_FAIL:
        ConsultClassActivity.stopRefreshing(activity);
        activity.showToast(activity.pageToken);
        break;
      case 0:
        ConsultClassActivity.stopRefreshing(activity);
        // pageNum 1 with pageCount 0 means the first page came back empty, so the empty view is
        // shown and swiping is disabled; otherwise only a toast is shown.
        if (activity.pageNum == 1 && activity.pageCount == 0) {
          activity.showEmptyView();
          activity.refreshLayout.setMode(SwipeRefreshLayout.Mode.DISABLED);
        } else {
          activity.showToast("已经是最新的数据了");
        }
        break;
    }
  }
}
