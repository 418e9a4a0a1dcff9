/*
 * Second click forwarder for CompleteActionActivity: the debouncing base class filters rapid
 * repeat taps, then doClick hands the tapped view to the activity's onClick.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class CompleteActionSecondButtonClickListener extends DebouncingOnClickListener {
  final CompleteActionActivity_ViewBinding binding;
  final CompleteActionActivity activity;

  CompleteActionSecondButtonClickListener(CompleteActionActivity_ViewBinding binding,
    CompleteActionActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onClick(view);
  }
}
