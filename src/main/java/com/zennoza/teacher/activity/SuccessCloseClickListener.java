/*
 * Click listener that finishes CompleteSmallClassSuccessActivity when its bound view is tapped.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class SuccessCloseClickListener implements View.OnClickListener {
  final CompleteSmallClassSuccessActivity activity;

  SuccessCloseClickListener(CompleteSmallClassSuccessActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
