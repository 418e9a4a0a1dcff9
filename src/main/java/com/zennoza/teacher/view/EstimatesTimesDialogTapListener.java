/*
 * A debounced Butter Knife listener that passes each accepted click and its view to
 * EstimatesTimesDialog.onClick. The binding reference is stored but never read.
 */
package com.zennoza.teacher.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class EstimatesTimesDialogTapListener extends DebouncingOnClickListener {
  final EstimatesTimesDialog_ViewBinding binding;
  final EstimatesTimesDialog dialog;

  EstimatesTimesDialogTapListener(
    EstimatesTimesDialog_ViewBinding binding, EstimatesTimesDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public final void doClick(View view) {
    this.dialog.onClick(view);
  }
}
