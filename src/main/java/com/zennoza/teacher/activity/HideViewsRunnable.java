/*
 * Hides both parts of CompleteUserInfoActivity's bottom menu, the layout and its container, when
 * the runnable is run.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class HideViewsRunnable implements Runnable {
  final CompleteUserInfoActivity activity;

  HideViewsRunnable(CompleteUserInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.bottomMenuLayout.setVisibility(View.GONE);
    activity.bottomMenuContainer.setVisibility(View.GONE);
  }
}
