/*
 * Forwards a click on a view bound through CompleteActionActivity_ViewBinding to the activity's
 * onClick; the DebouncingOnClickListener base skips clicks that come in quick succession before
 * doClick runs.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class CompleteActionButtonClickListener extends DebouncingOnClickListener {
  final CompleteActionActivity_ViewBinding binding;
  final CompleteActionActivity activity;

  CompleteActionButtonClickListener(CompleteActionActivity_ViewBinding binding,
    CompleteActionActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onClick(view);
  }
}
