/*
 * Sets the swipe layout's loading flag, loads one more page, redraws the list, then clears the
 * flag, all within one run call.
 */
package com.zennoza.teacher.activity;

final class RefreshRunnable implements Runnable {
  final CompressActivity activity;

  RefreshRunnable(CompressActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.swipeRefreshLayout.setLoading(true);
    activity.loadNextPage();
    activity.adapter.notifyDataSetChanged();
    activity.swipeRefreshLayout.setLoading(false);
  }
}
