/*
 * Click listener that finishes CompleteSmallClassListActivity when its bound view is tapped.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class SmallClassListCloseListener implements View.OnClickListener {
  final CompleteSmallClassListActivity activity;

  SmallClassListCloseListener(CompleteSmallClassListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
